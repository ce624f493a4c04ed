// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. One page of a delta listing.
package d.p.a.d;

import java.util.List;

public class g_2 {
    public final List<t> items;
    public final DeltaRequestBuilder nextPage;

    public g_2(List<t> items, DeltaRequestBuilder nextPage) {
        this.items = items;
        this.nextPage = nextPage;
    }

    /** The items of this page. */
    public List<t> b() {
        return items;
    }

    /** The next page's request builder, or null on the last page. */
    public DeltaRequestBuilder a() {
        return nextPage;
    }
}
