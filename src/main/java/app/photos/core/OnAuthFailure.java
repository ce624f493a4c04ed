package app.photos.core;

import android.app.Activity;

import d.p.a.a.AdalAuthenticator;

/**
 * The business-account authenticator, signing in from the given activity.
 */
public class OnAuthFailure extends AdalAuthenticator {
    public OnAuthFailure(Activity activity) {
        super(activity);
    }
}
