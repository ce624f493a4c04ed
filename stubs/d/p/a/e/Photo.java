// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The photo facet: present only on image files.
package d.p.a.e;

import java.util.Calendar;

public class Photo {
    /** Taken date from EXIF DateTimeOriginal; null when the file has none. */
    public Calendar a;

    public Photo(Calendar takenDateTime) {
        this.a = takenDateTime;
    }
}
