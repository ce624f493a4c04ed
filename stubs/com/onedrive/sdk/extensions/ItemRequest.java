// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The single-item request.
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;

import java.io.File;

public class ItemRequest {
    public final File driveFolder;
    public final String path;
    public String select;
    public String expand;

    public ItemRequest(File driveFolder, String path) {
        this.driveFolder = driveFolder;
        this.path = path;
    }

    /** Comma-separated fields to return, e.g. "id,name". */
    public ItemRequest select(String select) {
        this.select = select;
        return this;
    }

    /** Relations to fill, e.g. "thumbnails". */
    public ItemRequest expand(String expand) {
        this.expand = expand;
        return this;
    }

    /**
     * Runs the request in the calling thread; a missing item fails with "Item not found".
     */
    public void get(ICallback<Item> callback) {
        File file = LocalDrive.resolve(driveFolder, path);
        if (!file.exists()) {
            callback.failure(new ClientException("Item not found: /" + path));
            return;
        }
        callback.success(LocalDrive.toItem(driveFolder, file, select, expand));
    }
}
