package app.newitems.watch;

import android.net.Uri;
import android.os.FileObserver;
import android.util.Log;

import java.io.File;

/**
 * Observes the files in the Screenshot folder.
 */
public class ScreenshotObserver extends FileObserver {

    public final FolderWatcher watcher;
    public final String path;

    /**
     * s is the folder passed to FileObserver; path is joined with event file names to build each
     * file's path.
     */
    public ScreenshotObserver(FolderWatcher watcher, String s, String path) {
        super(s);
        this.watcher = watcher;
        this.path = path;
    }

    @Override
    public void onEvent(int i, String filename) {
        // Only CREATE events are handled. The scan waits 2 seconds before processing.
        if (i == FileObserver.CREATE) {
            Log.d("LEVLOG", "onEvent");
            FolderWatcher.scheduleScan(watcher, Uri.fromFile(new File(path + "/" + filename)), 2000);
        }
    }

}
