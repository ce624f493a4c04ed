/*
 * Application singleton that holds process-wide state and helpers: the instance reference, the
 * provider flag read from resources, a memory-only bitmap cache and, for the local provider, a
 * folder watcher. The toast helpers all go through showToastWithDuration, which posts to the main
 * looper so they can be called from any thread. onCreate sets instance first, builds the cache,
 * and starts a background thread for preloading and other setup. On Android N and later with the
 * local provider, it also schedules a job that is triggered by changes under the external images
 * content URI. onTerminate stops the watcher if one was created.
 */
package com.obvevex.photos;

import android.annotation.SuppressLint;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import androidx.multidex.MultiDexApplication;

import app.photos.core.preload.DataPreloader;
import app.photos.core.utils.image.AppImageConfig;
import app.newitems.watch.FolderWatcher;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.new_items.receiver.MediaContentJob;
import com.obvevex.photos.utils.disk_cache.BitmapLruCache;

import d.m.a.a_2;

import es.dmoral.toasty.Toasty;

public class MyApplication extends MultiDexApplication {
    /**
     * Set at the start of onCreate. The static helpers below read it through getInstance, so
     * calling them before then throws a NullPointerException.
     */
    @SuppressLint("StaticFieldLeak")
    public static MyApplication instance;
    /**
     * Created and started on the background setup thread only for the local provider, and null
     * otherwise, which onTerminate checks.
     */
    public FolderWatcher syncer;

    public static MyApplication getInstance() {return instance;}
    /**
     * True when the data_provider string resource equals "local". It is set in onCreate and read
     * by MediaItem.getMimeType.
     */
    public static boolean isLocalProvider;
    public static boolean isEnabled;
    /**
     * Built in onCreate with memory caching on and disk caching off, even though a disk directory
     * is set.
     */
    public static BitmapLruCache bitmapCache;
    /**
     * Prefers getLocalizedMessage and falls back to toString when that is null, so a non-null
     * exception always yields a non-null message. If getLocalizedMessage throws a
     * NullPointerException, the plain getMessage value is kept.
     */
    public static String getErrorMessage(Exception e) {
        String message = e.getMessage();
        try {
            message = e.getLocalizedMessage();
        } catch (NullPointerException e1) {
            e1.printStackTrace();
        }

        if (message == null) {
            message = e.toString();
        }
        return message;
    }

    public static void showResourceToast(int messageResource, String type) {
        showToast(getInstance().getString(messageResource), type);
    }

    /**
     * The job id is fixed at 0, so scheduling again replaces the earlier job with that id. The
     * trigger fires for changes to the external images URI or any URI beneath it. Any failure is
     * shown as an error toast.
     */
    public static void scheduleMediaJob(Context context) {
        try {
            JobScheduler jobScheduler =
                    (JobScheduler) context.getSystemService( Context.JOB_SCHEDULER_SERVICE );

            ComponentName jobName = new ComponentName( context, MediaContentJob.class );

            JobInfo.Builder jobInfo = new JobInfo.Builder( 0, jobName );
            jobInfo.addTriggerContentUri( new JobInfo.TriggerContentUri( MediaStore.Images.Media.EXTERNAL_CONTENT_URI, JobInfo.TriggerContentUri.FLAG_NOTIFY_FOR_DESCENDANTS ) );
            if (jobScheduler != null) {
                jobScheduler.schedule(jobInfo.build());
            }
        } catch (Exception e) {
            MyApplication.showError(e);
        }
    }

    public static void showToast(String message, String type) {
        showToastWithDuration(message, type, Toast.LENGTH_LONG);
    }

    /**
     * Logs first, then builds and shows the toast inside a runnable posted to the main looper,
     * which lets background threads call this. Every toast uses the application context.
     */
    public static void showToastWithDuration(final String message, final String type, final int duration) {
        Log.d("LEVLOG", "MyApplication: Toasting " + type + ": " + message);

        final Context context = getInstance();
        new Handler(getInstance().getMainLooper()).post(() -> {
            Toast toast;

            // type must be non-null, because a switch on a null String throws inside the posted
            // runnable.
            switch (type) {
                case "success":
                    toast = Toasty.success(context, message, duration, true);
                    break;
                case "error":
                    toast = Toasty.error(context, message, duration, true);
                    break;
                case "warning":
                    toast = Toasty.warning(context, message, duration, true);
                    break;
                case "info":
                    toast = Toasty.info(context, message, duration, true);
                    break;
                default:
                    // Unknown toast types are not shown
                    return;
            }

            toast.show();
        });
    }

    public static void showShortResourceToast(int messageResource, String type) {
        showShortToast(getInstance().getString(messageResource), type);
    }

    public static void logException(Exception exception) {
        Log.d("LEVLOG", exception.toString());
    }

    public static void showShortToast(String message, String type) {
        showToastWithDuration(message, type, Toast.LENGTH_SHORT);
    }

    /**
     * Prints the stack trace, logs the exception under the LEVLOG tag and shows its message as a
     * long error toast.
     */
    public static void showError(Exception throwable) {
        throwable.printStackTrace();
        logException(throwable);
        showToast(getErrorMessage(throwable), "error");
    }

    @Override
    public void onCreate() {
        // Assigned before super.onCreate and everything else, so getInstance already works in the
        // cache builder and in any setup code that calls it.
        instance = this;
        super.onCreate();

        // The provider comes from a build resource, and every local-only branch below depends on
        // this flag.
        isLocalProvider = getString(R.string.data_provider).equals("local");
        // initialize the bitmap cache
        BitmapLruCache.Builder builder = new BitmapLruCache.Builder(MyApplication.getInstance());
        builder.setMemoryCache(true);
        // storing the cache in the internal private storage: The cache can't be accessed from outside your application
        builder.setDiskCacheDir(getCacheDir());
        builder.setDiskCache(false);
        builder.setRecyclePolicy(BitmapLruCache.RecyclePolicy.ALWAYS);
        bitmapCache = builder.build();

        // The rest of the setup runs off the main thread, and each step has its own try, so a
        // failure is only printed and the later steps still run. onCreate does not wait for this
        // thread.
        new Thread(() -> {

            Thread.currentThread().setName("MyApplication");
            try {

                // Preload provider data
                DataPreloader dataPreloader = new DataPreloader(null);
                dataPreloader.preload();
            } catch (Exception e) {e.printStackTrace();}

            try {
                a_2.a(this);
            } catch (Exception e) {e.printStackTrace();}

            // Sync new files
            if (isLocalProvider) {
                try {
                    syncer = new FolderWatcher();
                    syncer.startWatching();
                } catch (Exception e) {e.printStackTrace();}
            }

            try {
                d.i.b.a.a_2.a(new AppImageConfig());
            } catch (Exception e) {e.printStackTrace();}

            // Prepare notification channel
            if (isLocalProvider) {
                try {
                    // Notification channels exist only from Android O, so on older versions this
                    // step does nothing.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        CharSequence name = getString(R.string.notification_channel_missing_location_name);
                        String description = getString(R.string.notification_channel_missing_location_description);
                        int importance = NotificationManager.IMPORTANCE_DEFAULT;
                        NotificationChannel channel = new NotificationChannel(getString(R.string.notification_channel_missing_location_id), name, importance);
                        channel.setDescription(description);
                        // Register the channel with the system; you can't change the importance
                        // or other notification behaviors after this
                        NotificationManager notificationManager = getSystemService(NotificationManager.class);
                        if (notificationManager != null) {
                            notificationManager.createNotificationChannel(channel);
                        }
                    }
                } catch (Exception e) {e.printStackTrace();}
            }

        }).start();

        // Runs on the calling thread right after the setup thread is started and does not depend
        // on it.
        if (isLocalProvider && Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.d("LEVLOG", "MediaContentJob: Using Android N or above. Scheduling job to get notified about media content changes instead of using the NEW_PICTURE broadcast (Not fired anymore)");
            scheduleMediaJob(this);
        }
    }

    @Override
    public void onTerminate() {
        // syncer is null unless the local provider created it, and it can still be null if the
        // setup thread has not reached that step.
        if (syncer != null) {
            try {
                syncer.stopWatching();
            } catch (Exception e) {e.printStackTrace();}
        }

        super.onTerminate();
    }
}
