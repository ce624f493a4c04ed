/*
 * Shows whether cloud syncing has finished and lets the user clear the cached media item list.
 * updateStatus asks SyncStatusChecker for the state and shows a spinning bar until sync is done.
 * The status is checked again on every PhotoUpdateEvent and StatusEvent. The screen closes when
 * the media item store has not been loaded.
 */
package com.obvevex.photos.proc_supervisor;

import android.os.Bundle;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;

import app.main.MainActivity;
import app.media.location.MediaItemListCache;
import app.main.data.store.MediaItemStore;
import app.photos.core.events.StatusEvent;
import app.main.events.update.PhotoUpdateEvent;
import app.main.base.BaseActivity;
import app.photos.core.status.SyncStatusChecker;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.EventBus;

public class CloudBackgroundProcsDialogActivity extends BaseActivity {

    public ProgressBar progressBar;
    public TextView statusTextView;
    public Button clearCacheButton;

    /**
     * Reads nothing from the events that trigger it. Each call does a fresh check, and any error
     * is shown to the user instead of being thrown.
     */
    public final void updateStatus() {
        try {
            if (SyncStatusChecker.isFinished(this)) {
                progressBar.setIndeterminate(false);
                statusTextView.setText("FINISHED");
            } else {
                progressBar.setIndeterminate(true);
                statusTextView.setText("");
            }
        } catch (Exception e) {
            MyApplication.showError(e);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_procs_cloud);
        this.setTitle(getString(R.string.background_procs));

        progressBar = findViewById(R.id.mediaItemsProgressBar);
        statusTextView = findViewById(R.id.mediaItemsStatusTextView);
        clearCacheButton = findViewById(R.id.clearMediaItemsCacheButton);

        updateStatus();

        // This check comes after updateStatus, so the views are already filled when an unloaded
        // store closes the screen, and event registration is skipped.
        if (!MediaItemStore.loaded) {
            finish();
            return;
        }

        clearCacheButton.setOnClickListener(v -> {
            try {
                MediaItemListCache.clearCache();

                // Cancels a running load in the main activity when one exists. The cleared cache
                // only takes effect after a restart, which the toast asks the user to do.
                if(MainActivity.instance != null) MainActivity.instance.cancelLoad();

                MyApplication.showToast("Done, please restart", "success");

            } catch (Exception e) {
                MyApplication.showError(e);
            }

        });

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe
    public void onEvent(PhotoUpdateEvent e) {
        updateStatus();
    }

    @Subscribe
    public void onEvent(StatusEvent e) {
        updateStatus();
    }

}
