// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The client.
package com.onedrive.sdk.extensions;

public interface IOneDriveClient {
    /**
     * The request builder for the signed-in account's drive.
     */
    DriveRequestBuilder getDrive();
}
