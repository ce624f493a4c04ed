// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The business-account authenticator; the local account is a personal one, so sign-in goes through
// MSAAuthenticator.
package com.onedrive.sdk.authentication;

import android.app.Activity;

/**
 * Kept in the client config next to the personal-account authenticator.
 */
public class ADALAuthenticator {
    public final Activity activity;

    public ADALAuthenticator(Activity activity) {
        this.activity = activity;
    }
}
