// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The drive request builder.
package d.p.a.d;

import java.io.File;

public class DriveRequestBuilder {
    public final File driveFolder;

    public DriveRequestBuilder(File driveFolder) {
        this.driveFolder = driveFolder;
    }

    /**
     * The drive folder itself.
     */
    public n getRoot() {
        return new n(driveFolder, "");
    }

    /**
     * The item with the given id ("root" or a path below the drive folder).
     */
    public n b(String id) {
        return new n(driveFolder, id.equals("root") ? "" : id);
    }
}
