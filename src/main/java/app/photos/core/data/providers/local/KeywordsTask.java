package app.photos.core.data.providers.local;

import android.content.Context;
import android.os.AsyncTask;

import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import org.greenrobot.eventbus.EventBus;

import app.photos.core.data.cache.KeywordsCleaner;
import app.photos.core.events.KeywordsFinishedEvent;
import app.photos.core.events.KeywordsProgressEvent;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Gives the loaded local photos their keywords: the XMP dc:subject entries of the file, joined
 * with ", ", kept per item hash in the KeywordsCleaner cache so a file is read once. Posts
 * progress events while it runs and a finished event at the end.
 */
public class KeywordsTask extends XmpCacheTask {
    public static final Pattern subjectPattern = Pattern.compile("<dc:subject>(.*?)</dc:subject>", Pattern.DOTALL);
    public static final Pattern entryPattern = Pattern.compile("<rdf:li[^>]*>([^<]*)</rdf:li>");

    public static KeywordsTask instance;

    public KeywordsTask(Context context) {
        super(context);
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
    public File getCacheFile() {
        return KeywordsCleaner.getCacheFile(context);
    }

    @Override
    public String read(MediaItem item) throws IOException {
        return readKeywords(context, item);
    }

    @Override
    public void apply(MediaItem item, String value) {
        if (!value.isEmpty()) { item.setKeywords(value); }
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
        String xmp = readXmp(context, item);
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
