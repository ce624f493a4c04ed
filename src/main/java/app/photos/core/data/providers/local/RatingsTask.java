package app.photos.core.data.providers.local;

import android.content.Context;
import android.os.AsyncTask;

import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import org.greenrobot.eventbus.EventBus;

import app.photos.core.data.cache.RatingsCleaner;
import app.photos.core.events.RatingsFinishedEvent;
import app.photos.core.events.RatingsProgressEvent;

import java.io.File;
import java.io.IOException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gives the loaded local photos their rating: the XMP rating in the file (-1 when it has none),
 * kept per item hash in the RatingsCleaner cache so a file is read once. Posts progress events
 * while it runs and a finished event at the end.
 */
public class RatingsTask extends XmpCacheTask {
    public static final Pattern ratingPattern = Pattern.compile("xmp:Rating\\s*(?:=\\s*[\"']|>)\\s*(-?\\d+)");

    public static RatingsTask instance;

    public RatingsTask(Context context) {
        super(context);
    }

    /**
     * The task of this process; the first call starts it over the loaded items.
     */
    public static synchronized RatingsTask getInstance() {
        if (instance == null) {
            instance = new RatingsTask(MyApplication.getInstance());
            instance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return instance;
    }

    @Override
    public File getCacheFile() {
        return RatingsCleaner.getCacheFile(context);
    }

    @Override
    public String read(MediaItem item) throws IOException {
        return String.valueOf(readRating(context, item));
    }

    @Override
    public void apply(MediaItem item, String value) {
        item.setRating(Short.valueOf(value));
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        EventBus.getDefault().post(new RatingsProgressEvent(values[0], 100, values[1]));
    }

    @Override
    public void onPostExecute(Boolean success) {
        EventBus.getDefault().post(new RatingsFinishedEvent(success));
    }

    /**
     * The xmp:Rating of the file, -1 when it has none.
     */
    public static short readRating(Context context, MediaItem item) throws IOException {
        String xmp = readXmp(context, item);
        if (xmp == null) { return -1; }
        Matcher matcher = ratingPattern.matcher(xmp);
        return matcher.find() ? Short.parseShort(matcher.group(1)) : -1;
    }
}
