package app.photos.core.data.loader.provider.local.uri.image;

import android.content.ContentUris;
import android.content.Context;
import android.net.Uri;
import android.provider.MediaStore;

/**
 * Turns an image item's key into its uri.
 */
public class ImageUriResolver {
    public Context context;
    public final Uri collection;

    /**
     * The context is kept but not needed to resolve; MediaItem passes null.
     */
    public ImageUriResolver(Context context) {
        this(context, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
    }

    public ImageUriResolver(Context context, Uri collection) {
        this.context = context;
        this.collection = collection;
    }

    /**
     * A key with a scheme is parsed as a uri; a numeric key is a MediaStore id in the collection. Null for any
     * other key.
     */
    public Uri resolve(String key) {
        Uri uri = Uri.parse(key);
        if (uri.getScheme() != null) {
            return uri;
        }
        if (key.matches("\\d+")) {
            return ContentUris.withAppendedId(collection, Long.parseLong(key));
        }
        return null;
    }
}
