// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The item request builder.
package com.onedrive.sdk.extensions;

import java.io.File;

/**
 * Addresses one item by its path below the drive folder ("" for the drive folder). The item is
 * looked up only when a request runs.
 */
public class ItemRequestBuilder {
    public final File driveFolder;
    public final String path;

    public ItemRequestBuilder(File driveFolder, String path) {
        this.driveFolder = driveFolder;
        this.path = path;
    }

    /**
     * The item at the given path below this one, e.g. "/Photos".
     */
    public ItemRequestBuilder getItemWithPath(String subPath) {
        String joined = path.isEmpty() ? subPath : path + "/" + subPath;
        return new ItemRequestBuilder(driveFolder, LocalDrive.normalize(joined));
    }

    /**
     * A request for this item alone.
     */
    public ItemRequest buildRequest() {
        return new ItemRequest(driveFolder, path);
    }

    /**
     * A delta of this item. The stand-in keeps no change history, so every delta, with or without
     * a token, lists all items below this one (folders and files, recursively).
     */
    public DeltaRequestBuilder getDelta(String token) {
        return new DeltaRequestBuilder(driveFolder, path, null, null, null, null);
    }
}
