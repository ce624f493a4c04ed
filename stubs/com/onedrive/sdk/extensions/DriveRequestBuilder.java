// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The drive request builder.
package com.onedrive.sdk.extensions;

import java.io.File;

public class DriveRequestBuilder {
    public final File driveFolder;

    public DriveRequestBuilder(File driveFolder) {
        this.driveFolder = driveFolder;
    }

    /**
     * The drive folder itself.
     */
    public ItemRequestBuilder getRoot() {
        return new ItemRequestBuilder(driveFolder, "");
    }

    /**
     * The item with the given id ("root" or a path below the drive folder).
     */
    public ItemRequestBuilder getItems(String id) {
        return new ItemRequestBuilder(driveFolder, id.equals("root") ? "" : id);
    }
}
