// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. An item.
package d.p.a.d;

public class t extends d.p.a.e.i_2 {
    /** Thumbnail sets; filled only when the request expands "thumbnails". */
    public ThumbnailSetCollectionPage k;
}
