package app.photos.core;

import com.obvevex.photos.FlavorSpecificMainAppActivity;
import com.obvevex.photos.MyApplication;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.IOneDriveClient;

import app.main.MainActivity;

/**
 * Used on a refresh with no source yet and after logout: the signed-in client becomes the
 * activity's source and a load starts. A failed sign-in is shown and the spinner stops.
 */
public class DefaultSourceCallback implements SourceCallback<IOneDriveClient> {
    public final FlavorSpecificMainAppActivity activity;
    public final MainActivity screen;

    public DefaultSourceCallback(FlavorSpecificMainAppActivity activity, MainActivity screen) {
        this.activity = activity;
        this.screen = screen;
    }

    @Override
    public void success(IOneDriveClient client) {
        activity.source = client;
        activity.startLoading(client);
    }

    @Override
    public void failure(ClientException error) {
        MyApplication.showError(error);
        screen.stopRefreshing();
    }
}
