// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. One thumbnail.
package com.onedrive.sdk.extensions;

public class Thumbnail {
    /** Url of the thumbnail image. */
    public String url;

    public Thumbnail(String url) {
        this.url = url;
    }
}
