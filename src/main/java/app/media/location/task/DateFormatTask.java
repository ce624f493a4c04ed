/*
 * Holds one shared SimpleDateFormat for year-month-day, a literal T, then 24-hour time with
 * seconds and no zone; running the task throws AbstractMethodError from doInBackground.
 */
package app.media.location.task;

import android.os.AsyncTask;

import com.obvevex.photos.data.model.MediaItem;

import java.text.SimpleDateFormat;

public class DateFormatTask extends AsyncTask<MediaItem, Integer, Boolean> {
    public static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss");

    @Override
    protected Boolean doInBackground(MediaItem... mediaItems) {
        throw new AbstractMethodError();
    }
}
