// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The delta request, returning one page of items.
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.options.Option;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DeltaRequest {
    public final DeltaRequestBuilder builder;
    public final List<Option> options;
    public String select;
    public String expand;

    public DeltaRequest(DeltaRequestBuilder builder, List<Option> options, String select, String expand) {
        this.builder = builder;
        this.options = options;
        this.select = select;
        this.expand = expand;
    }

    /** Comma-separated fields to return. */
    public DeltaRequest select(String select) {
        this.select = select;
        return this;
    }

    /** Relations to fill, e.g. "thumbnails". */
    public DeltaRequest expand(String expand) {
        this.expand = expand;
        return this;
    }

    /**
     * Runs the request in the calling thread. A page holds at most onedrive.pageSize items
     * (default 200); the page's getNextPage() gives the next page's builder, null on the last page.
     */
    public void get(ICallback<DeltaCollectionPage> callback) {
        File driveFolder = builder.driveFolder;
        List<File> files = builder.pending;
        if (files == null) {
            File folder = LocalDrive.resolve(driveFolder, builder.path);
            if (!folder.exists()) {
                callback.failure(new ClientException("Item not found: /" + builder.path));
                return;
            }
            files = LocalDrive.listBelow(folder);
            try {
                LocalDrive.order(files, options);
            } catch (ClientException e) {
                callback.failure(e);
                return;
            }
        }

        int pageSize = Integer.getInteger("onedrive.pageSize", 200);
        int end = Math.min(pageSize, files.size());
        List<Item> items = new ArrayList<>();
        for (File file : files.subList(0, end)) {
            items.add(LocalDrive.toItem(driveFolder, file, select, expand));
        }
        DeltaRequestBuilder next = null;
        if (end < files.size()) {
            next = new DeltaRequestBuilder(driveFolder, builder.path, new ArrayList<>(files.subList(end, files.size())), options, select, expand);
        }
        callback.success(new DeltaCollectionPage(items, next));
    }
}
