package app.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;

public class UriFileResolver {
    /**
     * A file:// uri gives its file; a content:// uri the file named by the MediaStore DATA column.
     * Null when the uri can't be resolved or the file doesn't exist.
     */
    public static File resolveFile(Context context, Uri uri) {
        String path = null;
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            path = uri.getPath();
        } else if (ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            String[] projection = {MediaStore.MediaColumns.DATA};
            try (Cursor cursor = context.getContentResolver().query(uri, projection, null, null, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                    if (column >= 0) {
                        path = cursor.getString(column);
                    }
                }
            } catch (IllegalArgumentException e) {
                // The provider has no DATA column.
            }
        }

        if (path == null) {
            return null;
        }
        File file = new File(path);
        return file.exists() ? file : null;
    }
}
