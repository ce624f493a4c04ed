/*
 * Wraps a media item, its URI and a title as a Glide model and cache key whose identity is the URI
 * string alone, so requests with equal URIs share cached images.
 */
package com.app.photos.utils;

import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.Key;
import com.obvevex.photos.data.model.MediaItem;

import java.security.MessageDigest;

/**
 * What a list cell asks Glide for: the item and the URI to load. Glide caches it by URI.
 */
public class ThumbnailRequest implements Key {
    public final MediaItem item;
    public final Uri uri;
    public final String title;

    public ThumbnailRequest(MediaItem item, Uri uri, String title) {
        this.item = item;
        this.uri = uri;
        this.title = title;
    }

    @Override
    public void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
        // String.valueOf lets a null uri still add "null" to the key.
        messageDigest.update(String.valueOf(uri).getBytes(CHARSET));
    }

    @Override
    public boolean equals(Object o) {
        // Item and title are ignored, so a renamed item with the same URI still hits the cache.
        return o instanceof ThumbnailRequest && String.valueOf(uri).equals(String.valueOf(((ThumbnailRequest) o).uri));
    }

    @Override
    public int hashCode() {
        return String.valueOf(uri).hashCode();
    }

    @Override
    public String toString() {
        return title;
    }
}
