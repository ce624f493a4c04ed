package app.photos.core.data.loader.provider.local.uri.video;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns a video item's key into its uri.
 */
public class VideoUriResolver {
    public Context context;

    /**
     * The context is kept but not needed to resolve; MediaItem passes null.
     */
    public VideoUriResolver(Context context) {
        this.context = context;
    }

    /**
     * A key with a scheme is parsed as a uri; a numeric key is a MediaStore video id. Null for any
     * other key.
     */
    public Uri resolve(String key) {
        Uri uri = Uri.parse(key);
        if (uri.getScheme() != null) {
            return uri;
        }
        if (key.matches("\\d+")) {
            return ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, Long.parseLong(key));
        }
        return null;
    }
}
