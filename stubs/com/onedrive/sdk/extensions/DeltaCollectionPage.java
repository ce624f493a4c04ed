// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. One page of a delta listing.
package com.onedrive.sdk.extensions;

import java.util.List;

public class DeltaCollectionPage {
    public final List<Item> items;
    public final DeltaRequestBuilder nextPage;

    public DeltaCollectionPage(List<Item> items, DeltaRequestBuilder nextPage) {
        this.items = items;
        this.nextPage = nextPage;
    }

    /** The items of this page. */
    public List<Item> getCurrentPage() {
        return items;
    }

    /** The next page's request builder, or null on the last page. */
    public DeltaRequestBuilder getNextPage() {
        return nextPage;
    }
}
