/*
 * Glide listener that, on a failed load, resolves fresh URIs for the item through the main
 * activity on a new thread, stores them on the item, and reissues the load on the UI thread into
 * the same target with the stored size and crop settings. The activity is held weakly; successful
 * loads pass through untouched.
 */
package app.reload;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.util.Log;

import app.main.MainActivity;
import com.app.photos.utils.ThumbnailRequest;
import app.model.ThumbnailUris;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.Target;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import java.lang.ref.WeakReference;
import java.util.concurrent.atomic.AtomicBoolean;

public class FallbackGlideListener implements RequestListener {
    /**
     * Held weakly; once it is cleared the retry is dropped.
     */
    public WeakReference<Activity> activity;
    /**
     * Applied only when both width and height are non-null.
     */
    public Integer overrideWidth;
    public Integer overrideHeight;
    public boolean useThumbnail;

    public FallbackGlideListener(Activity activity) {
        this(activity, null, null, false);
    }

    public FallbackGlideListener(Activity activity, Integer overrideWidth, Integer overrideHeight, boolean useThumbnail) {
        this.activity = new WeakReference<>(activity);
        this.overrideWidth = overrideWidth;
        this.overrideHeight = overrideHeight;
        this.useThumbnail = useThumbnail;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target target, boolean isFirstResource) {
        // The model must be a ThumbnailRequest, or this cast throws.
        ThumbnailRequest request = (ThumbnailRequest) model;
        MediaItem item = request.item;
        new Thread(() -> {
            // Try to obtain working uris from the main activity
            Uri updatedUri = item.getThumbUri();
            AtomicBoolean fullScreenImage = new AtomicBoolean(false);
            MainActivity mainActivity = MainActivity.instance;
            if (mainActivity != null) {
                try {
                    ThumbnailUris uris = mainActivity.toPageItem(item);
                    if (uris != null) {
                        item.setUri(uris.uri);
                        item.setThumbUri(uris.thumbUri);
                        updatedUri = uris.uri;
                        fullScreenImage.set(true);
                    }
                } catch (Exception ex) {
                    // Errors are only logged; the retry then uses the thumbnail URI.
                    Log.d("Glide Fallback", "Error");
                }
            }
            Uri failedUri = updatedUri;
            // A collected activity leaves nothing to retry on.
            Activity host = activity.get();
            if (host == null) return;
            host.runOnUiThread(() -> {
                // The title gets (full) appended when the full-size URI is used, e.g. Beach
                // becomes Beach (full).
                ThumbnailRequest currentRequest =
                        new ThumbnailRequest(
                                item,
                                failedUri,
                                item.getTitle() + (fullScreenImage.get() ? " (full)" : ""));
                // The retry skips the memory cache and attaches no listener, so a second failure
                // is not retried.
                RequestBuilder<Drawable> pending = Glide.with(MyApplication.getInstance())
                        .applyDefaultRequestOptions(new RequestOptions().skipMemoryCache(true))
                        .load(currentRequest);
                if (overrideWidth != null && overrideHeight != null) {
                    pending = pending.override(overrideWidth, overrideHeight);
                }
                if (useThumbnail) {
                    pending = pending.centerCrop();
                }
                // Retry loading into the original target
                pending.into(target);
            });
        }).start();
        // True marks the failure as handled, so Glide does not pass it to the target.
        return true;
    }

    @Override
    public boolean onResourceReady(Object resource, Object model, Target target, DataSource dataSource, boolean isFirstResource) {
        // False lets Glide deliver the resource to the target as usual.
        return false;
    }
}
