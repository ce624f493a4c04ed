// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The personal-account authenticator: it signs in the local account, the folder of onedrive.root.
package com.onedrive.sdk.authentication;

import android.app.Activity;

import com.onedrive.sdk.core.ClientException;

import java.io.File;

/**
 * Signs in from the given activity. The local account needs no sign-in page.
 */
public class MSAAuthenticator {
    public final Activity activity;

    public MSAAuthenticator(Activity activity) {
        this.activity = activity;
    }

    /**
     * Returns the account's drive folder, or fails when onedrive.root is unset or not a folder.
     */
    public File login() {
        String root = System.getProperty("onedrive.root");
        if (root == null || root.isEmpty()) {
            throw new ClientException("Sign-in failed: no account (onedrive.root is not set)");
        }
        File folder = new File(root);
        if (!folder.isDirectory()) {
            throw new ClientException("Sign-in failed: " + root + " is not a folder");
        }
        return folder;
    }
}
