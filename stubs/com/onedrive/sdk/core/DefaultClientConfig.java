// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. Makes the client config.
package com.onedrive.sdk.core;

import com.onedrive.sdk.authentication.ADALAuthenticator;
import com.onedrive.sdk.authentication.MSAAuthenticator;

/**
 * Holds the two authenticators; the local account signs in with the personal-account one.
 */
public class DefaultClientConfig implements IClientConfig {
    public final MSAAuthenticator msaAuthenticator;
    public final ADALAuthenticator adalAuthenticator;

    public DefaultClientConfig(MSAAuthenticator msaAuthenticator, ADALAuthenticator adalAuthenticator) {
        this.msaAuthenticator = msaAuthenticator;
        this.adalAuthenticator = adalAuthenticator;
    }

    /**
     * A config that signs in with the given authenticators.
     */
    public static IClientConfig createWithAuthenticators(MSAAuthenticator msaAuthenticator, ADALAuthenticator adalAuthenticator) {
        return new DefaultClientConfig(msaAuthenticator, adalAuthenticator);
    }

    @Override
    public MSAAuthenticator getAuthenticator() {
        return msaAuthenticator;
    }
}
