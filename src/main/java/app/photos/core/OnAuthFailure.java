package app.photos.core;

import android.app.Activity;

import com.onedrive.sdk.authentication.ADALAuthenticator;

/**
 * The business-account authenticator, signing in from the given activity.
 */
public class OnAuthFailure extends ADALAuthenticator {
    public OnAuthFailure(Activity activity) {
        super(activity);
    }
}
