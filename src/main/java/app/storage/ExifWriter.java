package app.storage;

import android.content.Context;
import android.net.Uri;

import androidx.documentfile.provider.DocumentFile;
import androidx.exifinterface.media.ExifInterface;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.data.model.MediaItem;

import app.prefs.AppPreferences;
import app.util.UriFileResolver;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes a position into the EXIF data of the file behind an item's uri.
 */
public class ExifWriter {
    /**
     * Sets the GPS latitude and longitude tags and then the item's position. A file on a removable
     * SD card is written through the tree uri saved in pref_uri_sd_card; without one, access is
     * requested from the user and an exception is thrown.
     */
    public static void writePosition(Context context, MediaItem item, LatLng position) throws Exception {
        File file = UriFileResolver.resolveFile(context, item.getUri());
        if (file == null) {
            throw new FileNotFoundException(String.format("File '%s' not found", item.getUri()));
        }

        String storageRootPath = StorageAccessHelper.getStorageRootFor(context, file);
        if (storageRootPath == null) {
            // Internal storage: the file is written directly.
            setLatLong(file, position);
        } else {
            String uriSdCard = AppPreferences.readPref(context, "pref_uri_sd_card");
            if (uriSdCard == null) {
                StorageAccessHelper.requestSdCardAccess(context, file, storageRootPath);
                throw new Exception(String.format("No write access to the SD card (%s)", storageRootPath));
            }

            DocumentFile document = StorageAccessHelper.getDocumentFileForPath(context, file, false, Uri.parse(uriSdCard), false);
            if (document == null) {
                throw new FileNotFoundException(String.format("File '%s' not found on the SD card", file));
            }

            // The tags are set on a private copy, which then replaces the file's content.
            File tempFile = File.createTempFile("exif", ".jpg", context.getCacheDir());
            try {
                copy(new FileInputStream(file), new FileOutputStream(tempFile));
                setLatLong(tempFile, position);
                copy(new FileInputStream(tempFile), context.getContentResolver().openOutputStream(document.getUri(), "wt"));
            } finally {
                tempFile.delete();
            }
        }

        item.setPosition(position);
    }

    private static void setLatLong(File file, LatLng position) throws IOException {
        ExifInterface exif = new ExifInterface(file.getAbsolutePath());
        exif.setLatLong(position.latitude, position.longitude);
        exif.saveAttributes();
    }

    /**
     * Copies everything and closes both streams.
     */
    private static void copy(InputStream in, OutputStream out) throws IOException {
        try (InputStream input = in; OutputStream output = out) {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = input.read(buffer)) != -1) {
                output.write(buffer, 0, read);
            }
        }
    }
}
