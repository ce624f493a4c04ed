package app.photos.core;

import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.MyApplication;
import com.onedrive.sdk.core.ClientException;

import app.main.MainActivity;
import d.p.a.d.o;

/**
 * Used after logout: the client of the new sign-in replaces the activity's source and the photos
 * are loaded again. A failed sign-in is shown and the spinner stops.
 */
public class FallbackSourceCallback implements SourceCallback<o> {
    public final FlavorSpecificMainAppActivity activity;
    public final MainActivity screen;

    public FallbackSourceCallback(FlavorSpecificMainAppActivity activity, MainActivity screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void a(o client) {
        FlavorSpecificMainAppActivity.setSource(activity, client);
        FlavorSpecificMainAppActivity.startLoadingFor(activity, client);
    }

    @Override
    public void a(ClientException error) {
        MyApplication.showError(error);
        screen.stopRefreshing();
    }
}
