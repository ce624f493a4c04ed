// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The request callback.
package d.p.a.b;

import com.onedrive.sdk.core.ClientException;

/**
 * Receives the result of a request, or the error it failed with.
 */
public interface f_2<T> {
    void a(T result);

    void a(ClientException error);
}
