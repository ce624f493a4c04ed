package app.main.status;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.obvevex.photos.MyApplication;
import com.obvevex.photos.proc_supervisor.CloudBackgroundProcsDialogActivity;
import com.obvevex.photos.proc_supervisor.LocalBackgroundProcsDialogActivity;

import app.photos.core.status.SyncStatusChecker;

/**
 * What the drawer header's indicator shows: whether background work is over.
 */
public class LoadingStatus {
    /**
     * Complete when no page is processing, waiting for data or building its model, and the
     * background processes have finished.
     */
    public static boolean isComplete(Context context, Boolean isProcessing, Boolean isWaitingForData, Boolean isBuildingModel) {
        return !isProcessing && !isWaitingForData && !isBuildingModel && SyncStatusChecker.isFinished(context);
    }

    /**
     * Opens the dialog of the background processes of the data provider.
     */
    public static void showBackgroundProcess(Activity activity) {
        activity.startActivity(new Intent(activity, MyApplication.isLocalProvider ? LocalBackgroundProcsDialogActivity.class : CloudBackgroundProcsDialogActivity.class));
    }

    public static boolean isOnline() {
        ConnectivityManager manager = (ConnectivityManager) MyApplication.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = (manager != null) ? manager.getActiveNetworkInfo() : null;
        return network != null && network.isConnected();
    }
}
