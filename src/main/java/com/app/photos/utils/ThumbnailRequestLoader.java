/*
 * Registers with Glide, ahead of other loaders, a ThumbnailRequest loader that hands the request's
 * URI to the URI loaders Glide already has. The found fetcher does the fetching, while the request
 * becomes the cache key.
 */
package com.app.photos.utils;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.load.model.ModelLoaderFactory;
import com.bumptech.glide.load.model.MultiModelLoaderFactory;
import com.bumptech.glide.module.GlideModule;

import java.io.InputStream;

/**
 * Lets Glide load a ThumbnailRequest through the loaders it has for its URI (file, content,
 * http). Registered as a Glide module in the manifest.
 */
public class ThumbnailRequestLoader implements ModelLoader<ThumbnailRequest, InputStream>, GlideModule {
    /**
     * Null in the instance Glide creates as a module through the no-argument constructor; only
     * factory-built loaders have it, and both loading methods rely on it.
     */
    public ModelLoader<Uri, InputStream> uriLoader;

    public ThumbnailRequestLoader() {
    }

    public ThumbnailRequestLoader(ModelLoader<Uri, InputStream> uriLoader) {
        this.uriLoader = uriLoader;
    }

    @Override
    public LoadData<InputStream> buildLoadData(@NonNull ThumbnailRequest request, int width, int height, @NonNull Options options) {
        // The URI loader does the actual work. Its fetcher is kept, but its key is replaced by the
        // request, so caching follows ThumbnailRequest's equals and disk key. A null result means
        // no URI loader can serve this size and options.
        LoadData<InputStream> data = uriLoader.buildLoadData(request.uri, width, height, options);
        return (data == null) ? null : new LoadData<>(request, data.fetcher);
    }

    @Override
    public boolean handles(@NonNull ThumbnailRequest request) {
        // A null URI is refused before the delegate could be given one.
        return request.uri != null && uriLoader.handles(request.uri);
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        registry.prepend(ThumbnailRequest.class, InputStream.class, new ModelLoaderFactory<ThumbnailRequest, InputStream>() {
            @NonNull
            @Override
            public ModelLoader<ThumbnailRequest, InputStream> build(@NonNull MultiModelLoaderFactory factory) {
                // factory.build returns a loader over every registered Uri-to-InputStream loader,
                // which is why file, content and http URIs all work.
                return new ThumbnailRequestLoader(factory.build(Uri.class, InputStream.class));
            }

            @Override
            public void teardown() {
            }
        });
    }
}
