// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. Makes the client config.
package d.p.a.c;

import d.p.a.a.AdalAuthenticator;
import d.p.a.a.MsaAuthenticator;

public class c_2 {
    /**
     * A config that signs in with the given authenticators.
     */
    public static e_2 a(MsaAuthenticator msaAuthenticator, AdalAuthenticator adalAuthenticator) {
        return new e_2(msaAuthenticator, adalAuthenticator);
    }
}
