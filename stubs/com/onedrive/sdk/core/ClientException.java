// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. Thrown, or handed to a callback, where OneDrive would fail.
package com.onedrive.sdk.core;

/**
 * A failed sign-in or request; the message says what went wrong.
 */
public class ClientException extends RuntimeException {
    public ClientException(String message) {
        super(message);
    }
}
