// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. An item.
package com.onedrive.sdk.extensions;

import com.onedrive.sdk.generated.BaseItem;

public class Item extends BaseItem {
    /** Thumbnail sets; filled only when the request expands "thumbnails". */
    public ThumbnailSetCollectionPage thumbnails;
}
