package com.obvevex.photos.utils.disk_cache;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.LruCache;

import java.io.File;

/**
 * The app's bitmap cache: a memory LruCache of bitmaps by key, sized from the memory available to
 * the app.
 */
public class BitmapLruCache {
    /**
     * What happens to a bitmap that leaves the memory cache.
     */
    public enum RecyclePolicy {
        /** The evicted bitmap is recycled at once. */
        ALWAYS
    }

    /**
     * Null when the builder had the memory cache off.
     */
    public final LruCache<String, Bitmap> memoryCache;

    public BitmapLruCache(LruCache<String, Bitmap> memoryCache) {
        this.memoryCache = memoryCache;
    }

    public static class Builder {
        public Context context;
        public boolean memoryCacheEnabled;
        public boolean diskCacheEnabled;
        public File diskCacheDir;
        public RecyclePolicy recyclePolicy;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setMemoryCache(boolean enabled) {
            memoryCacheEnabled = enabled;
            return this;
        }

        /**
         * The cache keeps bitmaps in memory only and the app turns the disk cache off, so the
         * directory and the flag are kept but build() does not use them.
         */
        public Builder setDiskCacheDir(File dir) {
            diskCacheDir = dir;
            return this;
        }

        public Builder setDiskCache(boolean enabled) {
            diskCacheEnabled = enabled;
            return this;
        }

        public Builder setRecyclePolicy(RecyclePolicy policy) {
            recyclePolicy = policy;
            return this;
        }

        /**
         * The memory cache takes an eighth of the memory the app may use, counted in bytes of
         * bitmap data.
         */
        public BitmapLruCache build() {
            if (!memoryCacheEnabled) {
                return new BitmapLruCache(null);
            }
            int maxBytes = (int) Math.min(Integer.MAX_VALUE, Runtime.getRuntime().maxMemory() / 8);
            final RecyclePolicy policy = recyclePolicy;
            return new BitmapLruCache(new LruCache<String, Bitmap>(maxBytes) {
                @Override
                protected int sizeOf(String key, Bitmap value) {
                    return value.getByteCount();
                }

                @Override
                protected void entryRemoved(boolean evicted, String key, Bitmap oldValue, Bitmap newValue) {
                    if (evicted && policy == RecyclePolicy.ALWAYS) {
                        oldValue.recycle();
                    }
                }
            });
        }
    }
}
