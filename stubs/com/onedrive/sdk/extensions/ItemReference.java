// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The parent reference.
package com.onedrive.sdk.extensions;

public class ItemReference {
    /** Path of the parent folder: "/drive/root:" for the drive folder, else e.g. "/drive/root:/A/B". */
    public String path;

    public ItemReference(String path) {
        this.path = path;
    }
}
