// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The client.
package d.p.a.d;

public interface o {
    /**
     * The request builder for the signed-in account's drive.
     */
    DriveRequestBuilder d();
}
