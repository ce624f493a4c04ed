package app.photos.core;

import android.app.Activity;

import d.p.a.a.MsaAuthenticator;

/**
 * The personal-account authenticator, signing in from the given activity.
 */
public class OnAuthSuccess extends MsaAuthenticator {
    public OnAuthSuccess(Activity activity) {
        super(activity);
    }
}
