/*
 * Connects the main screen to a OneDrive client. A refresh with no client first runs a login that
 * builds one through personal-account and business-account authenticators. A refresh with a client
 * starts a OneDriveMediaLoader on the shared thread pool. The loader's finish and progress
 * callbacks post PhotoUpdateEvents on the default EventBus, restart or check LocationLoadTask, and
 * stop the refresh indicator when loading does not succeed. Thumbnails for page items are fetched
 * through the same client field.
 */
package com.obvevex.photos;

import android.os.AsyncTask;

import org.greenrobot.eventbus.EventBus;

import app.photos.core.DefaultSourceCallback;
import app.main.MainActivity;
import app.photos.core.BusinessAccountAuthenticator;
import app.photos.core.PersonalAccountAuthenticator;
import app.photos.core.SourceCallback;
import app.photos.core.data.loader.location.LocationLoadTask;
import app.media.onedrive.OneDriveMediaLoader;
import app.main.events.update.PhotoUpdateEvent;
import app.model.ThumbnailUris;

import com.obvevex.photos.data.model.MediaItem;

import com.onedrive.sdk.core.DefaultClientConfig;
import com.onedrive.sdk.core.IClientConfig;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.OneDriveClient;

public class FlavorSpecificMainAppActivity extends MainActivity {

    /**
     * While this is null, onRefresh goes through requestSource instead of startLoading, and
     * toPageItem passes null on to the thumbnail fetch.
     */
    public IOneDriveClient source;

    @Override
    public ThumbnailUris toPageItem(MediaItem mediaItem) {
        return OneDriveMediaLoader.fetchThumbnail(mediaItem, source);
    }

    @Override
    public void onRefresh() {
        if (source == null) {
            requestSource(new DefaultSourceCallback(this, this));
        } else {
            startLoading(source);
        }
    }

    /**
     * Builds a client config that holds both authenticators and hands the login to the SDK
     * builder, which reports the resulting client or failure to callback.
     */
    public final void requestSource(SourceCallback<IOneDriveClient> callback) {
        IClientConfig authConfig = DefaultClientConfig.createWithAuthenticators(
                new PersonalAccountAuthenticator(this),
                new BusinessAccountAuthenticator(this)
        );
        OneDriveClient.Builder builder = new OneDriveClient.Builder();
        builder.fromConfig(authConfig);
        builder.loginAndBuildClient(this, callback);
    }

    public final void startLoading(IOneDriveClient source) {
        refreshData(true);
        // The running task is kept in the inherited loadTask field, and the finish callback sets
        // it back to null.
        loadTask = new OneDriveMediaLoader(
            loaded -> {
                loadTask = null;
                if (loaded) {
                    LocationLoadTask.restartTask();
                    EventBus.getDefault().post(new PhotoUpdateEvent(true, true, false, false, false, false));
                } else {
                    // Together the two status checks cover every status, so refreshing stops
                    // whenever loaded is false. Only a location task that is not finished also
                    // gets the extra update event.
                    if (LocationLoadTask.getTask().getStatus() != AsyncTask.Status.FINISHED) {
                        EventBus.getDefault().post(new PhotoUpdateEvent(false, false, false, false, false, true));
                        stopRefreshing();
                    }
                    if (LocationLoadTask.getTask().getStatus() == AsyncTask.Status.FINISHED) {
                        stopRefreshing();
                    }

                }
            },
            (newValue, loaded, total, percent) -> {
                EventBus.getDefault().post(new PhotoUpdateEvent(true, true, false, false, false, false));
            },
            source
        );

        // Runs on the shared thread pool instead of the default serial AsyncTask executor.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        updateLoadingIndicator(false, false, false);
    }

    @Override
    public void cancelLoadSafely() {
        try {
            super.cancelLoadSafely();
            // After cancelling, a new source is requested with the default callback. An exception
            // from either step becomes an error toast and is not rethrown.
            requestSource(new DefaultSourceCallback(this, this));
        } catch (Exception e) {
            MyApplication.showError(e);
        }
    }
}
