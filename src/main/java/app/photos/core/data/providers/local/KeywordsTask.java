package app.photos.core.data.providers.local;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import org.greenrobot.eventbus.EventBus;

import app.main.data.store.MediaItemStore;
import app.photos.core.data.cache.KeywordsCleaner;
import app.photos.core.events.KeywordsFinishedEvent;
import app.photos.core.events.KeywordsProgressEvent;

import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gives the loaded local photos their keywords: the XMP dc:subject entries of the file, joined
 * with ", ", kept per item hash in the KeywordsCleaner cache so a file is read once. Posts
 * progress events while it runs and a finished event at the end.
 */
public class KeywordsTask extends AsyncTask<Void, Integer, Boolean> {
    public static final Pattern subjectPattern = Pattern.compile("<dc:subject>(.*?)</dc:subject>", Pattern.DOTALL);
    public static final Pattern entryPattern = Pattern.compile("<rdf:li[^>]*>([^<]*)</rdf:li>");

    public static KeywordsTask instance;

    public Context context;

    public KeywordsTask(Context context) {
        this.context = context;
    }

    /**
     * The task of this process; the first call starts it over the loaded items.
     */
    public static synchronized KeywordsTask getInstance() {
        if (instance == null) {
            instance = new KeywordsTask(MyApplication.getInstance());
            instance.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
        return instance;
    }

    @Override
    public Boolean doInBackground(Void... params) {
        Thread.currentThread().setName("KeywordsTask");
        try {
            SparseArray<String> cache = KeywordsCleaner.loadCache(context);
            ArrayList<MediaItem> items = new ArrayList<>(MediaItemStore.allItems);
            int lastPercent = -1;
            for (int i = 0; i < items.size(); i++) {
                if (isCancelled()) { break; }
                MediaItem item = items.get(i);
                String keywords = cache.get(item.hashCode());
                if (keywords == null) {
                    try {
                        keywords = readKeywords(context, item);
                        cache.put(item.hashCode(), keywords);
                    } catch (IOException e) {
                        // Unreadable now: not cached, so the next run reads it again.
                        e.printStackTrace();
                    }
                }
                if (keywords != null && !keywords.isEmpty()) { item.setKeywords(keywords); }

                int percent = (i + 1) * 100 / items.size();
                if (percent != lastPercent) {
                    lastPercent = percent;
                    publishProgress(percent, i + 1);
                }
            }
            KeywordsCleaner.saveCache(context, cache);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    @Override
    public void onProgressUpdate(Integer... values) {
        EventBus.getDefault().post(new KeywordsProgressEvent(values[0], 100, values[1]));
    }

    @Override
    public void onPostExecute(Boolean success) {
        EventBus.getDefault().post(new KeywordsFinishedEvent(success));
    }

    /**
     * The file's XMP keywords joined with ", "; empty when it has none.
     */
    public static String readKeywords(Context context, MediaItem item) throws IOException {
        String xmp = RatingsTask.readXmp(context, item);
        if (xmp == null) { return ""; }
        Matcher subject = subjectPattern.matcher(xmp);
        if (!subject.find()) { return ""; }
        ArrayList<String> keywords = new ArrayList<>();
        Matcher entry = entryPattern.matcher(subject.group(1));
        while (entry.find()) {
            // Line breaks would split the cache file's lines.
            String keyword = entry.group(1).replaceAll("[\\r\\n\\t]", " ").trim();
            if (!keyword.isEmpty()) { keywords.add(keyword); }
        }
        return String.join(", ", keywords);
    }
}
