package app.main.base.progress;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;

/**
 * Runs a callback on a background thread behind a horizontal progress dialog from 0 to max. The
 * dialog closes when the work ends; a cancelable one can be cancelled by the user, which the work
 * sees through isCancelled.
 */
public class ProgressTask
{
    private final Activity activity;
    private final ProgressCallback callback;
    private final int max;
    private final int titleRes;
    private final boolean cancelable;
    private volatile boolean cancelled = false;
    private ProgressDialog dialog;

    public ProgressTask(Activity activity, ProgressCallback callback, int max, int titleRes, boolean cancelable)
    {
        this.activity = activity;
        this.callback = callback;
        this.max = max;
        this.titleRes = titleRes;
        this.cancelable = cancelable;
    }

    /**
     * Call on the main thread: shows the dialog, then starts the work.
     */
    public void start()
    {
        dialog = new ProgressDialog(activity);
        dialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        dialog.setTitle(titleRes);
        dialog.setMax(max);
        dialog.setProgress(0);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        if (cancelable)
        {
            dialog.setOnCancelListener(d -> cancelled = true);
            dialog.setButton(DialogInterface.BUTTON_NEGATIVE, activity.getString(android.R.string.cancel), (d, which) -> d.cancel());
        }
        dialog.show();

        new Thread(() -> {
            Thread.currentThread().setName("ProgressTask");
            try
            {
                callback.run(this);
            } catch (Exception ex)
            {
                MyApplication.showError(ex);
            }
            activity.runOnUiThread(() -> {
                if (dialog.isShowing()) { dialog.dismiss(); }
            });
        }).start();
    }

    /**
     * Moves the bar to progress (0 to max). May be called from any thread.
     */
    public void publish(int progress)
    {
        activity.runOnUiThread(() -> dialog.setProgress(progress));
    }

    public boolean isCancelled()
    {
        return cancelled;
    }
}
