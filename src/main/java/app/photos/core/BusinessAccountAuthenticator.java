package app.photos.core;

import android.app.Activity;

import com.onedrive.sdk.authentication.ADALAuthenticator;

/**
 * The business-account authenticator, signing in from the given activity.
 */
public class BusinessAccountAuthenticator extends ADALAuthenticator {
    public BusinessAccountAuthenticator(Activity activity) {
        super(activity);
    }
}
