// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The client config.
package d.p.a.c;

import d.p.a.a.AdalAuthenticator;
import d.p.a.a.MsaAuthenticator;

/**
 * Holds the two authenticators; the local account signs in with the personal-account one.
 */
public class e_2 {
    public final MsaAuthenticator msaAuthenticator;
    public final AdalAuthenticator adalAuthenticator;

    public e_2(MsaAuthenticator msaAuthenticator, AdalAuthenticator adalAuthenticator) {
        this.msaAuthenticator = msaAuthenticator;
        this.adalAuthenticator = adalAuthenticator;
    }

    public MsaAuthenticator getAuthenticator() {
        return msaAuthenticator;
    }
}
