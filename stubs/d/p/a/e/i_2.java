// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The base item fields.
package d.p.a.e;

/**
 * Fields left out of the request's select stay null. e is set only for folders, g only for
 * image files, f only for images with a GPS position.
 */
public class i_2 {
    /** Id: the path below the drive folder, e.g. "A/x.jpg"; "root" for the drive folder. */
    public String a;
    /** Name. */
    public String b;
    /** Parent reference. */
    public ItemReference c;
    /** Size in bytes; for a folder, the sum of the files below it. */
    public Long d;
    /** Folder facet. */
    public Folder e;
    /** Location facet. */
    public o f;
    /** Photo facet. */
    public Photo g;
}
