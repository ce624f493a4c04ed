package app.photos.core;

import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.MyApplication;
import com.onedrive.sdk.core.ClientException;

import app.main.MainActivity;
import d.p.a.d.o;

/**
 * Used on a refresh with no source yet: the signed-in client becomes the activity's source and a
 * load starts. A failed sign-in is shown and the spinner stops.
 */
public class DefaultSourceCallback implements SourceCallback<o> {
    public final FlavorSpecificMainAppActivity activity;
    public final MainActivity screen;

    public DefaultSourceCallback(FlavorSpecificMainAppActivity activity, MainActivity screen) {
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
