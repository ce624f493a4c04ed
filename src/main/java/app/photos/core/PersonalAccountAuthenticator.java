package app.photos.core;

import android.app.Activity;

import com.onedrive.sdk.authentication.MSAAuthenticator;

/**
 * The personal-account authenticator, signing in from the given activity.
 */
public class PersonalAccountAuthenticator extends MSAAuthenticator {
    public PersonalAccountAuthenticator(Activity activity) {
        super(activity);
    }
}
