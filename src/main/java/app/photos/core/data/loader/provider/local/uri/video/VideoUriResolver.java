package app.photos.core.data.loader.provider.local.uri.video;

import android.content.Context;
import android.provider.MediaStore;

import app.photos.core.data.loader.provider.local.uri.image.ImageUriResolver;

/**
 * Turns a video item's key into its uri: a numeric key is a MediaStore video id.
 */
public class VideoUriResolver extends ImageUriResolver {

    public VideoUriResolver(Context context) {
        super(context, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
    }
}
