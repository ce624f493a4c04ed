package app.model;

import android.net.Uri;

/**
 * The URIs of a photo: the full (or large) image and its thumbnail.
 */
public class ThumbnailUris {
    public final Uri uri;
    public final Uri thumbUri;

    public ThumbnailUris(Uri uri, Uri thumbUri) {
        this.uri = uri;
        this.thumbUri = thumbUri;
    }
}
