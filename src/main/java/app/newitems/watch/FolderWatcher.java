package app.newitems.watch;

import android.net.Uri;
import android.os.Environment;
import android.os.FileObserver;

import com.obvevex.photos.MyApplication;

import app.newitems.NewItemsHelper;

import java.io.File;
import java.util.ArrayList;

/**
 * Watches the camera and screenshot folders and passes new files to {@link NewItemsHelper}.
 */
public class FolderWatcher {

    /**
     * Holds the observers so they stay referenced while watching and can be stopped later.
     */
    public ArrayList<FileObserver> observers = new ArrayList<>();


    /**
     * Each folder is set up in its own try, so a failure on one does not stop the other. Each call
     * adds another pair of observers.
     */
    public void startWatching() {
        File externalPath = Environment.getExternalStorageDirectory();
        FileObserver observer;

        try {
            String watchPath = externalPath + "/DCIM/Camera";
            observer = new CameraFolderObserver(this, watchPath, watchPath);
            observers.add(observer);
            observers.get(observers.size() - 1).startWatching();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            String watchPath = externalPath + "/Pictures/Screenshots";
            observer = new ScreenshotObserver(this, watchPath, watchPath);
            observers.add(observer);
            observers.get(observers.size() - 1).startWatching();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Start a scan after a given delay.
     *
     * @param uri   Uri of the item that should be scanned
     * @param delay delay in milliseconds that taken until processing the item
     */
    public final void scanAfterDelay(Uri uri, int delay) {
        // Waits delay milliseconds on a thread of its own, so the observers' event thread goes on.
        // An interrupt ends the wait early, and the file is still processed.
        new Thread(() -> {
            try {
                Thread.sleep(delay);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }

            // Passes the application context, so the location step depends on
            // MainActivity.instance for an Activity.
            NewItemsHelper.processNewFile(MyApplication.getInstance(), uri);
        }).start();
    }


    /**
     * Stops all folder observers.
     */
    public void stopWatching() {
        // Iterates over a copy because observers are removed inside the loop. An observer whose
        // stop throws stays in the list.
        for (FileObserver fileObserver : (ArrayList<FileObserver>) observers.clone()) {
            try {
                fileObserver.stopWatching();
                observers.remove(fileObserver);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
