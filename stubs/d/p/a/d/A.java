// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The client and its builder, which signs in.
package d.p.a.d;

import android.app.Activity;

import com.onedrive.sdk.core.ClientException;

import d.p.a.b.f_2;
import d.p.a.c.e_2;

import java.io.File;

/**
 * A client bound to the signed-in account's drive folder.
 */
public class A implements o {
    public final File driveFolder;

    public A(File driveFolder) {
        this.driveFolder = driveFolder;
    }

    @Override
    public DriveRequestBuilder d() {
        return new DriveRequestBuilder(driveFolder);
    }

    public static class a_2 {
        public e_2 config;

        public a_2 a(e_2 config) {
            this.config = config;
            return this;
        }

        /**
         * Signs in and builds the client. Runs in the calling thread: the callback gets the client,
         * or the ClientException of a failed sign-in, before this returns.
         */
        public void a(Activity activity, f_2<o> callback) {
            File driveFolder;
            try {
                driveFolder = config.getAuthenticator().login();
            } catch (ClientException e) {
                callback.a(e);
                return;
            }
            callback.a(new A(driveFolder));
        }
    }
}
