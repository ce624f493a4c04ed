// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The client config.
package com.onedrive.sdk.core;

import com.onedrive.sdk.authentication.MSAAuthenticator;

/**
 * Gives the authenticator the client signs in with.
 */
public interface IClientConfig {
    MSAAuthenticator getAuthenticator();
}
