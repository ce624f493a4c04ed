// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The request callback.
package com.onedrive.sdk.concurrency;

import com.onedrive.sdk.core.ClientException;

/**
 * Receives the result of a request, or the error it failed with.
 */
public interface ICallback<T> {
    void success(T result);

    void failure(ClientException error);
}
