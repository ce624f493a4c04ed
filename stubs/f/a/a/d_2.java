// Stand-in for Toasty, a styled toast library (obfuscated name f.a.a.d_2): each kind gives a plain
// Android toast with the message; no colours or icons, so withIcon is not read.
package f.a.a;

import android.content.Context;
import android.widget.Toast;

public class d_2 {
    /**
     * Toasty.success.
     */
    public static Toast c(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    /**
     * Toasty.error.
     */
    public static Toast a(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    /**
     * Toasty.warning.
     */
    public static Toast d(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }

    /**
     * Toasty.info.
     */
    public static Toast b(Context context, CharSequence message, int duration, boolean withIcon) {
        return Toast.makeText(context, message, duration);
    }
}
