package app.photos.core.data.providers.local;

import android.content.Context;
import android.os.AsyncTask;
import android.util.SparseArray;

import com.obvevex.photos.data.model.MediaItem;

import app.main.data.store.MediaItemStore;
import app.requirements.HashValueFile;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * A pass over the loaded local photos that gives each a value from its file's XMP, kept per item hash
 * in a cache file so a file is read once. Publishes (percent, items done) while it runs and
 * returns whether it got through.
 */
public abstract class XmpCacheTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * XMP sits in the file's first segments; a JPEG APP1 segment holds at most 64 KB.
     */
    public static final int XMP_SEARCH_BYTES = 256 * 1024;

    public Context context;

    public XmpCacheTask(Context context) {
        this.context = context;
    }

    public abstract File getCacheFile();

    public abstract String read(MediaItem item) throws IOException;

    public abstract void apply(MediaItem item, String value);

    @Override
    public Boolean doInBackground(Void... params) {
        Thread.currentThread().setName(getClass().getSimpleName());
        try {
            SparseArray<String> cache = HashValueFile.load(getCacheFile());
            ArrayList<MediaItem> items = new ArrayList<>(MediaItemStore.allItems);
            int lastPercent = -1;
            for (int i = 0; i < items.size(); i++) {
                if (isCancelled()) { break; }
                MediaItem item = items.get(i);
                String value = cache.get(item.hashCode());
                if (value == null) {
                    try {
                        value = read(item);
                        cache.put(item.hashCode(), value);
                    } catch (IOException e) {
                        // Unreadable now: not cached, so the next run reads it again.
                        e.printStackTrace();
                    }
                }
                if (value != null) { apply(item, value); }

                int percent = (i + 1) * 100 / items.size();
                if (percent != lastPercent) {
                    lastPercent = percent;
                    publishProgress(percent, i + 1);
                }
            }
            HashValueFile.save(getCacheFile(), cache);
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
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
