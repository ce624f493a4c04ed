package app.photos.core;

import com.obvevex.photos.FlavorSpecificMainAppActivity;

import app.main.MainActivity;

/**
 * Used after logout: the client of the new sign-in replaces the activity's source and the photos
 * are loaded again, as on a first refresh.
 */
public class FallbackSourceCallback extends DefaultSourceCallback {

    public FallbackSourceCallback(FlavorSpecificMainAppActivity activity, MainActivity screen) {
        super(activity, screen);
    }
}
