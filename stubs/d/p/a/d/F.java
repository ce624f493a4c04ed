// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. A thumbnail set.
package d.p.a.d;

import d.p.a.e.Thumbnail;

public class F {
    /** Large thumbnail. */
    public Thumbnail a;
    /** Medium thumbnail. */
    public Thumbnail b;

    public F(Thumbnail large, Thumbnail medium) {
        this.a = large;
        this.b = medium;
    }
}
