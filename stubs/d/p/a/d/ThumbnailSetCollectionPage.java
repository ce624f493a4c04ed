// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. An item's thumbnail sets.
package d.p.a.d;

import java.util.List;

public class ThumbnailSetCollectionPage {
    public final List<F> sets;

    public ThumbnailSetCollectionPage(List<F> sets) {
        this.sets = sets;
    }

    /** The thumbnail sets; empty for files that are not images. */
    public List<F> b() {
        return sets;
    }
}
