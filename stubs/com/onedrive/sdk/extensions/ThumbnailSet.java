// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. A thumbnail set.
package com.onedrive.sdk.extensions;

public class ThumbnailSet {
    /** Large thumbnail. */
    public Thumbnail large;
    /** Medium thumbnail. */
    public Thumbnail medium;

    public ThumbnailSet(Thumbnail large, Thumbnail medium) {
        this.large = large;
        this.medium = medium;
    }
}
