// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The photo facet: present only on image files.
package com.onedrive.sdk.extensions;

import java.util.Calendar;

public class Photo {
    /** Taken date from EXIF DateTimeOriginal; null when the file has none. */
    public Calendar takenDateTime;

    public Photo(Calendar takenDateTime) {
        this.takenDateTime = takenDateTime;
    }
}
