package app.newitems.watch;

import android.net.Uri;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;

/**
 * Observes the camera folder in DCIM for newly created files.
 */
public class CameraFolderObserver extends FileObserver {

    public final FolderWatcher watcher;
    public final String path;

    /**
     * folder is the folder passed to FileObserver; path is joined with event file names to build
     * each file's path.
     */
    public CameraFolderObserver(FolderWatcher watcher, String folder, String path) {
        super(folder);
        this.watcher = watcher;
        this.path = path;
    }

    @Override
    public void onEvent(int event, String filename) {
        // Only CREATE events are handled. The scan waits 1 second before processing.
        if (event == FileObserver.CREATE) {
            Log.d("LEVLOG", "onEvent");
            watcher.scanAfterDelay(Uri.fromFile(new File(path + "/" + filename)), 1000);
        }
    }

}
