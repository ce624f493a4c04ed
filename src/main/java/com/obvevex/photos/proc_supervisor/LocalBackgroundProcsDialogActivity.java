/*
 * Shows the progress of three local background tasks: ratings, geo resolution and keywords. Each
 * task has a progress bar, a status text and a clear-cache button. onCreate sets the starting
 * state of each row by calling that row's own event handler with a made-up event. This is a
 * finished event when the task's AsyncTask status is FINISHED, and otherwise a zero progress
 * event. After registering, EventBus delivers the real progress and finished events to the same
 * handlers. Each handler catches its own exceptions and shows them to the user.
 */
package com.obvevex.photos.proc_supervisor;

import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;

import app.photos.core.data.cache.RatingsCleaner;
import app.requirements.RequirementsLoader;
import app.photos.core.data.cache.KeywordsCleaner;
import app.photos.core.data.providers.local.RatingsTask;
import app.photos.core.data.providers.local.GeoResolverTask;
import app.photos.core.data.providers.local.KeywordsTask;
import app.main.data.store.MediaItemStore;
import app.photos.core.events.RatingsFinishedEvent;
import app.photos.core.events.RatingsProgressEvent;
import app.photos.core.events.GeoFinishedEvent;
import app.photos.core.events.GeoProgressEvent;
import app.photos.core.events.KeywordsFinishedEvent;
import app.photos.core.events.KeywordsProgressEvent;
import app.main.base.BaseActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LocalBackgroundProcsDialogActivity extends BaseActivity {

    public ProgressBar ratingsProgressBar;
    public TextView ratingsStatusTextView;
    public Button clearRatingsButton;

    public ProgressBar geoProgressBar;
    public TextView geoStatusTextView;
    public Button clearGeoButton;

    public ProgressBar keywordsProgressBar;
    public TextView keywordsStatusTextView;
    public Button clearKeywordsButton;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_background_procs_local);
        this.setTitle(getString(R.string.background_procs));

        ratingsProgressBar = findViewById(R.id.ratingsProgressBar);
        ratingsStatusTextView = findViewById(R.id.ratingsStatusTextView);
        clearRatingsButton = findViewById(R.id.clearRatingsCacheButton);

        geoProgressBar = findViewById(R.id.geoProgressBar);
        geoStatusTextView = findViewById(R.id.geoStatusTextView);
        clearGeoButton = findViewById(R.id.clearGeoCacheButton);

        keywordsProgressBar = findViewById(R.id.keywordsProgressBar);
        keywordsStatusTextView = findViewById(R.id.keywordsStatusTextView);
        clearKeywordsButton = findViewById(R.id.clearKeywordsCacheButton);

        //RATINGS
        if(RatingsTask.getInstance().getStatus() == AsyncTask.Status.FINISHED)
            onEvent(new RatingsFinishedEvent(true));
        else
            onEvent(new RatingsProgressEvent(0, 100, 0));

        //GEO
        if(GeoResolverTask.getInstance().getStatus() == AsyncTask.Status.FINISHED)
            onEvent(new GeoFinishedEvent(true));
        else
            onEvent(new GeoProgressEvent(0, 100, 0));

        //KEYWORDS
        if(KeywordsTask.getInstance().getStatus() == AsyncTask.Status.FINISHED)
            onEvent(new KeywordsFinishedEvent(true));
        else
            onEvent(new KeywordsProgressEvent(0, 100, 0));


        // The ratings and keywords buttons use their own cleaners, while the geo button goes
        // through RequirementsLoader. The ratings toast asks for a restart, and the other two ask
        // for a refresh.
        clearRatingsButton.setOnClickListener(v -> {
            try {
                RatingsCleaner.clearCache(this);
                MyApplication.showToast("Done, please restart", "success");

            } catch (Exception e) {
                MyApplication.showError(e);
            }
        });

        clearGeoButton.setOnClickListener(v -> {
            try {
                RequirementsLoader.clearCache(this);
                MyApplication.showToast("Done, please refresh", "success");
            } catch (Exception e) {
                MyApplication.showError(e);
            }
        });

        clearKeywordsButton.setOnClickListener(v -> {
            try {
                KeywordsCleaner.clearCache(this);
                MyApplication.showToast("Done, please refresh", "success");
            } catch (Exception e) {
                MyApplication.showError(e);
            }
        });


        // The listeners and starting states are set before this check, so an unloaded store closes
        // the screen only after the rows are filled. Registration is skipped in that case.
        if(!MediaItemStore.loaded) {
            finish();
            return;
        }

        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Finished handlers set the bar to 100 and show "FINISHED" whatever the event carries; the
     * keywords and ratings handlers below do the same.
     */
    @Subscribe
    public void onEvent(GeoFinishedEvent e) {
        Log.d("LEVLOG", "LocalBackgroundProcsDialogActivity: GeoResolverFinishedEvent");
        try {
            geoProgressBar.setProgress(100);
            geoStatusTextView.setText("FINISHED");
        } catch (Exception ex) {
            MyApplication.showError(ex);
        }
    }

    /**
     * Progress handlers pass e.progress to the bar as it is. The status text is the task's current
     * AsyncTask.Status name, such as RUNNING or PENDING, read fresh from the task and not from the
     * event.
     */
    @Subscribe
    public void onEvent(GeoProgressEvent e) {
        try {
            geoProgressBar.setProgress(e.progress);
            geoStatusTextView.setText(GeoResolverTask.getInstance().getStatus().toString());
        } catch (Exception ex) {
            MyApplication.showError(ex);
        }
    }

    @Subscribe
    public void onEvent(KeywordsFinishedEvent e) {
        Log.d("LEVLOG", "LocalBackgroundProcsDialogActivity: KeywordsFinishedEvent");
        try {
            keywordsProgressBar.setProgress(100);
            keywordsStatusTextView.setText("FINISHED");
        } catch (Exception ex) {
            MyApplication.showError(ex);
        }
    }

    @Subscribe
    public void onEvent(KeywordsProgressEvent e) {
        try {
            keywordsProgressBar.setProgress(e.progress);
            keywordsStatusTextView.setText(KeywordsTask.getInstance().getStatus().toString());
        } catch (Exception ex) {
            MyApplication.showError(ex);
        }
    }

    @Subscribe
    public void onEvent(RatingsFinishedEvent e) {
        Log.d("LEVLOG", "LocalBackgroundProcsDialogActivity: RatingsFinishedEvent");
        try {
            ratingsProgressBar.setProgress(100);
            ratingsStatusTextView.setText("FINISHED");
        } catch (Exception ex) {
            MyApplication.showError(ex);
        }
    }

    @Subscribe
    public void onEvent(RatingsProgressEvent e) {
        try {
            // The made-up zero progress event from onCreate also lands here, so the status text
            // then shows the task's real status while the bar shows 0.
            ratingsProgressBar.setProgress(e.progress);
            ratingsStatusTextView.setText(RatingsTask.getInstance().getStatus().toString());
        } catch (Exception ex) {
            MyApplication.showError(ex);
        }
    }
}
