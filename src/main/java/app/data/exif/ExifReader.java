package app.data.exif;

import android.content.Context;

import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

import app.util.UriFileResolver;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Reads EXIF data from the file behind an item's uri. Throws FileNotFoundException when the uri
 * names no existing file.
 */
public class ExifReader {
    /**
     * DateTimeOriginal, else DateTime, in the device's time zone; null when neither is set or
     * readable.
     */
    public static Calendar readDate(Context context, MediaItem item) throws IOException {
        ExifInterface exif = open(context, item);
        String value = exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL);
        if (value == null) {
            value = exif.getAttribute(ExifInterface.TAG_DATETIME);
        }
        if (value == null) {
            return null;
        }

        // EXIF dates look like "2019:07:14 18:30:05".
        SimpleDateFormat format = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US);
        Date date = format.parse(value.trim(), new ParsePosition(0));
        if (date == null) {
            return null;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar;
    }

    /**
     * The GPS position, or null when the file has none.
     */
    public static LatLng readPosition(Context context, MediaItem item) throws IOException {
        double[] latLong = open(context, item).getLatLong();
        return latLong != null ? new LatLng(latLong[0], latLong[1]) : null;
    }

    private static ExifInterface open(Context context, MediaItem item) throws IOException {
        File file = UriFileResolver.resolveFile(context, item.getUri());
        if (file == null) {
            throw new FileNotFoundException(String.format("File '%s' not found", item.getUri()));
        }
        return new ExifInterface(file.getAbsolutePath());
    }
}
