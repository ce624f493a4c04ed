package app.photos.core;

import com.onedrive.sdk.concurrency.ICallback;

/**
 * Receives the signed-in client from FlavorSpecificMainAppActivity.requestSource, or the error
 * the sign-in failed with.
 */
public interface SourceCallback<T> extends ICallback<T> {
}
