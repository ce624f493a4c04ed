package app.main.dialogs.about;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obvevex.photo_map_for_onedrive.R;

/**
 * Text for feedback mails.
 */
public class FeedbackHelper
{
    /**
     * For example "My App 1.2 (Android 14)".
     */
    public static String buildSubject(Context context)
    {
        return String.format("%s %s (Android %s)", context.getString(R.string.my_app_name), getVersion(context), Build.VERSION.RELEASE);
    }

    /**
     * The version name, else the version code when no name is set.
     */
    static String getVersion(Context context)
    {
        try
        {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName != null ? info.versionName : String.valueOf(info.getLongVersionCode());
        } catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
            return "unknown";
        }
    }
}
