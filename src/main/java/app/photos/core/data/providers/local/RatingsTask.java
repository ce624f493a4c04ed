package app.photos.core.data.providers.local;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import org.greenrobot.eventbus.EventBus;

import app.main.data.store.MediaItemStore;
import app.photos.core.data.cache.RatingsCleaner;
import app.photos.core.events.RatingsFinishedEvent;
import app.photos.core.events.RatingsProgressEvent;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gives the loaded local photos their rating: the XMP rating in the file (-1 when it has none),
 * kept per item hash in the RatingsCleaner cache so a file is read once. Posts progress events
 * while it runs and a finished event at the end.
 */
public class RatingsTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * XMP sits in the file's first segments; a JPEG APP1 segment holds at most 64 KB.
     */
    public static final int XMP_SEARCH_BYTES = 256 * 1024;
    public static final Pattern ratingPattern = Pattern.compile("xmp:Rating\\s*(?:=\\s*[\"']|>)\\s*(-?\\d+)");

    public static RatingsTask instance;

    public Context context;

    public RatingsTask(Context context) {
        this.context = context;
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
    public Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("RatingsTask");
        try {
            SparseArray<String> cache = RatingsCleaner.loadCache(context);
            ArrayList<MediaItem> items = new ArrayList<>(MediaItemStore.allItems);
            int lastPercent = -1;
            for (int i = 0; i < items.size(); i++) {
                if (isCancelled()) { break; }
                MediaItem item = items.get(i);
                String rating = cache.get(item.hashCode());
                if (rating == null) {
                    try {
                        rating = String.valueOf(readRating(context, item));
                        cache.put(item.hashCode(), rating);
                    } catch (IOException e) {
                        // Unreadable now: not cached, so the next run reads it again.
                        e.printStackTrace();
                    }
                }
                if (rating != null) { item.setRating(Short.valueOf(rating)); }

                int percent = (i + 1) * 100 / items.size();
                if (percent != lastPercent) {
                    lastPercent = percent;
                    publishProgress(percent, i + 1);
                }
            }
            RatingsCleaner.saveCache(context, cache);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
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

    /**
     * The XMP packet (x:xmpmeta) from the start of the item's file, or null when there is none.
     */
    public static String readXmp(Context context, MediaItem item) throws IOException {
        byte[] head = new byte[XMP_SEARCH_BYTES];
        int length = 0;
        try (InputStream in = context.getContentResolver().openInputStream(item.getUri())) {
            if (in == null) { throw new FileNotFoundException(String.format("File '%s' not found", item.getUri())); }
            int read;
            while (length < head.length && (read = in.read(head, length, head.length - length)) != -1) {
                length += read;
            }
        }
        // ISO-8859-1 maps each byte to one char, so the indices found are byte offsets.
        String text = new String(head, 0, length, StandardCharsets.ISO_8859_1);
        int start = text.indexOf("<x:xmpmeta");
        int end = text.indexOf("</x:xmpmeta>", start);
        if (start < 0 || end < 0) { return null; }
        return new String(head, start, end - start, StandardCharsets.UTF_8);
    }
}
