/*
 * Runs when watched media content changes. It passes each changed item's URI to NewItemsHelper and
 * then schedules itself again through MyApplication.
 */
package com.obvevex.photos.new_items.receiver;

import android.app.job.JobParameters;
import android.app.job.JobService;
import android.net.Uri;
import android.util.Log;

import com.obvevex.photos.MyApplication;

import app.newitems.NewItemsHelper;

public class MediaContentJob extends JobService {

    @Override
    public boolean onStartJob(JobParameters params) {

        Log.d("LEVLOG", "onStartJob");

        // The array can be null, and then no item is processed, though the job still reschedules
        // below.
        Uri[] uris = params.getTriggeredContentUris();

        if(uris != null) {
            for (Uri contentUri : uris) {
                Log.d("LEVLOG", contentUri.toString());

                // Skip the volume URIs themselves
                if (contentUri.toString().endsWith("external") || contentUri.toString().endsWith("internal")) continue;

                NewItemsHelper.processNewFile(this, contentUri);
            }
        }

        try {
            // Content-triggered jobs fire only once, so scheduling again here keeps later changes
            // observed. A failure here is only printed, and the job still returns normally.
            MyApplication.scheduleMediaJob(MyApplication.getInstance());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The work is done, so the job is finished.
        return false;
    }

    @Override
    public boolean onStopJob(JobParameters params) {
        return false;
    }
}
