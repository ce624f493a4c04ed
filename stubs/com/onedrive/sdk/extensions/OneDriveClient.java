// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The client and its builder, which signs in.
package com.onedrive.sdk.extensions;

import android.app.Activity;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.core.IClientConfig;

import java.io.File;

/**
 * A client bound to the signed-in account's drive folder.
 */
public class OneDriveClient implements IOneDriveClient {
    public final File driveFolder;

    public OneDriveClient(File driveFolder) {
        this.driveFolder = driveFolder;
    }

    @Override
    public DriveRequestBuilder getDrive() {
        return new DriveRequestBuilder(driveFolder);
    }

    public static class Builder {
        public IClientConfig config;

        public Builder fromConfig(IClientConfig config) {
            this.config = config;
            return this;
        }

        /**
         * Signs in and builds the client. Runs in the calling thread: the callback gets the client,
         * or the ClientException of a failed sign-in, before this returns.
         */
        public void loginAndBuildClient(Activity activity, ICallback<IOneDriveClient> callback) {
            File driveFolder;
            try {
                driveFolder = config.getAuthenticator().login();
            } catch (ClientException e) {
                callback.failure(e);
                return;
            }
            callback.success(new OneDriveClient(driveFolder));
        }
    }
}
