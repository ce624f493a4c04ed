// Stand-in for an unidentified library initialiser (obfuscated name d.m.a.a_2) that
// MyApplication.onCreate calls with the application. What the library does is not known, so this
// only keeps the context it is given.
package d.m.a;

import android.content.Context;

public class a_2 {
    public static Context context;

    public static void a(Context context) {
        a_2.context = context;
    }
}
