package app.photos.core;

import d.p.a.b.f_2;

/**
 * Receives the signed-in client from FlavorSpecificMainAppActivity.requestSource, or the error
 * the sign-in failed with.
 */
public interface SourceCallback<T> extends f_2<T> {
}
