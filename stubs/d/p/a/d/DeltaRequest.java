// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The delta request, returning one page of items.
package d.p.a.d;

import com.onedrive.sdk.core.ClientException;

import d.p.a.b.f_2;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeltaRequest {
    public final DeltaRequestBuilder builder;
    public final List<d.p.a.h.b_2> options;
    public String select;
    public String expand;

    public DeltaRequest(DeltaRequestBuilder builder, List<d.p.a.h.b_2> options, String select, String expand) {
        this.builder = builder;
        this.options = options;
        this.select = select;
        this.expand = expand;
    }

    /** Comma-separated fields to return. */
    public DeltaRequest b(String select) {
        this.select = select;
        return this;
    }

    /** Relations to fill, e.g. "thumbnails". */
    public DeltaRequest a(String expand) {
        this.expand = expand;
        return this;
    }

    /**
     * Runs the request in the calling thread. A page holds at most onedrive.pageSize items
     * (default 200); the page's a() gives the next page's builder, null on the last page.
     */
    public void a(f_2<g_2> callback) {
        File driveFolder = builder.driveFolder;
        List<File> files = builder.pending;
        if (files == null) {
            File folder = LocalDrive.resolve(driveFolder, builder.path);
            if (!folder.exists()) {
                callback.a(new ClientException("Item not found: /" + builder.path));
                return;
            }
            files = LocalDrive.listBelow(folder);
            try {
                LocalDrive.order(files, options);
            } catch (ClientException e) {
                callback.a(e);
                return;
            }
        }

        int pageSize = Integer.getInteger("onedrive.pageSize", 200);
        int end = Math.min(pageSize, files.size());
        List<t> items = new ArrayList<>();
        for (File file : files.subList(0, end)) {
            items.add(LocalDrive.toItem(driveFolder, file, select, expand));
        }
        DeltaRequestBuilder next = null;
        if (end < files.size()) {
            next = new DeltaRequestBuilder(driveFolder, builder.path, new ArrayList<>(files.subList(end, files.size())), options, select, expand);
        }
        callback.a(new g_2(items, next));
    }
}
