// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. One thumbnail.
package d.p.a.e;

public class Thumbnail {
    /** Url of the thumbnail image. */
    public String a;

    public Thumbnail(String url) {
        this.a = url;
    }
}
