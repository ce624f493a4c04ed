// Stand-in for an unidentified library initialiser (obfuscated name d.i.b.a.a_2) that
// MyApplication.onCreate calls with the app's AppImageConfig. What the library does is not known,
// so this only keeps the config it is given.
package d.i.b.a;

import app.photos.core.utils.image.AppImageConfig;

public class a_2 {
    public static AppImageConfig config;

    public static void a(AppImageConfig config) {
        a_2.config = config;
    }
}
