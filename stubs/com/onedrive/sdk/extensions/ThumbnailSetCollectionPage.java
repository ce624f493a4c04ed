// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. An item's thumbnail sets.
package com.onedrive.sdk.extensions;

import java.util.List;

public class ThumbnailSetCollectionPage {
    public final List<ThumbnailSet> sets;

    public ThumbnailSetCollectionPage(List<ThumbnailSet> sets) {
        this.sets = sets;
    }

    /** The thumbnail sets; empty for files that are not images. */
    public List<ThumbnailSet> getCurrentPage() {
        return sets;
    }
}
