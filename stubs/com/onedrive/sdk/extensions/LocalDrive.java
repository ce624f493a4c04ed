// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. Turns the folder's files into items: what the OneDrive server does for the requests.
package com.onedrive.sdk.extensions;

import android.net.Uri;

import androidx.exifinterface.media.ExifInterface;

import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.options.Option;

import java.io.File;
import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * An item's id is its path below the drive folder with "/" separators ("A/x.jpg"); the drive
 * folder's id is "root".
 */
public class LocalDrive {
    /** Extensions of the image files, the ones that get a photo facet and thumbnails. */
    public static final Set<String> IMAGE_EXTENSIONS = new HashSet<>(Arrays.asList(
            "jpg", "jpeg", "png", "gif", "webp", "bmp", "heic", "heif",
            "dng", "cr2", "nef", "nrw", "arw", "rw2", "orf", "raf", "pef", "srw"));

    /**
     * "/Photos//2020/" becomes "Photos/2020".
     */
    public static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String part : path.split("/")) {
            if (part.isEmpty()) continue;
            if (out.length() > 0) out.append('/');
            out.append(part);
        }
        return out.toString();
    }

    public static File resolve(File driveFolder, String path) {
        return path.isEmpty() ? driveFolder : new File(driveFolder, path);
    }

    public static String idOf(File driveFolder, File file) {
        String relative = driveFolder.toPath().relativize(file.toPath()).toString().replace(File.separatorChar, '/');
        return relative.isEmpty() ? "root" : relative;
    }

    /**
     * All folders and files below the folder, each folder before its contents, siblings by name.
     */
    public static List<File> listBelow(File folder) {
        List<File> out = new ArrayList<>();
        addBelow(folder, out);
        return out;
    }

    private static void addBelow(File folder, List<File> out) {
        File[] children = folder.listFiles();
        if (children == null) return;
        Arrays.sort(children, Comparator.comparing(File::getName));
        for (File child : children) {
            out.add(child);
            if (child.isDirectory()) addBelow(child, out);
        }
    }

    /**
     * Sorts by the query option "orderby" ("lastModifiedDateTime", "name" or "size", then
     * optionally "asc" or "desc"); without it the listing order stays.
     */
    public static void order(List<File> files, List<Option> options) {
        if (options == null) return;
        for (Option option : options) {
            if (!option.getName().equals("orderby")) continue;
            String[] parts = option.getValue().trim().split("\\s+");
            Comparator<File> comparator;
            switch (parts[0]) {
                case "lastModifiedDateTime":
                    comparator = Comparator.comparingLong(File::lastModified);
                    break;
                case "name":
                    comparator = Comparator.comparing(File::getName);
                    break;
                case "size":
                    comparator = Comparator.comparingLong(File::length);
                    break;
                default:
                    throw new ClientException("Invalid orderby: " + option.getValue());
            }
            if (parts.length > 1 && parts[1].equals("desc")) comparator = comparator.reversed();
            Collections.sort(files, comparator);
        }
    }

    /**
     * The item for a file or folder. Fields not in select (comma-separated; null for all) stay
     * null; expand "thumbnails" fills thumbnails.
     */
    public static Item toItem(File driveFolder, File file, String select, String expand) {
        Set<String> fields = null;
        if (select != null) {
            fields = new HashSet<>();
            for (String field : select.split(",")) fields.add(field.trim());
        }
        String id = idOf(driveFolder, file);
        boolean image = !file.isDirectory() && isImage(file);

        Item item = new Item();
        if (wants(fields, "id")) item.id = id;
        if (wants(fields, "name")) item.name = id.equals("root") ? "root" : file.getName();
        if (wants(fields, "parentReference") && !id.equals("root")) {
            int slash = id.lastIndexOf('/');
            item.parentReference = new ItemReference(slash < 0 ? "/drive/root:" : "/drive/root:/" + id.substring(0, slash));
        }
        if (wants(fields, "size")) item.size = sizeOf(file);
        if (wants(fields, "folder") && file.isDirectory()) item.folder = new Folder();
        if (image && (wants(fields, "photo") || wants(fields, "location"))) {
            Calendar taken = null;
            double[] latLong = null;
            try {
                ExifInterface exif = new ExifInterface(file.getAbsolutePath());
                taken = parseExifDate(exif.getAttribute(ExifInterface.TAG_DATETIME_ORIGINAL));
                latLong = exif.getLatLong();
            } catch (IOException e) {
                e.printStackTrace();
            }
            if (wants(fields, "photo")) item.photo = new Photo(taken);
            if (wants(fields, "location") && latLong != null) item.location = new Location(latLong[0], latLong[1]);
        }
        if (expand != null && Arrays.asList(expand.split(",")).contains("thumbnails")) {
            List<ThumbnailSet> sets = new ArrayList<>();
            if (image) {
                String url = Uri.fromFile(file).toString();
                sets.add(new ThumbnailSet(new Thumbnail(url), new Thumbnail(url)));
            }
            item.thumbnails = new ThumbnailSetCollectionPage(sets);
        }
        return item;
    }

    public static boolean isImage(File file) {
        String name = file.getName();
        int dot = name.lastIndexOf('.');
        return dot >= 0 && IMAGE_EXTENSIONS.contains(name.substring(dot + 1).toLowerCase(Locale.ROOT));
    }

    private static boolean wants(Set<String> fields, String field) {
        return fields == null || fields.contains(field);
    }

    /**
     * A file's length; for a folder, the sum of the files below it.
     */
    private static long sizeOf(File file) {
        if (!file.isDirectory()) return file.length();
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) size += sizeOf(child);
        }
        return size;
    }

    /**
     * EXIF dates look like "2020:07:14 18:03:00" (local time of the camera); null when missing or
     * unreadable.
     */
    private static Calendar parseExifDate(String value) {
        if (value == null) return null;
        try {
            Date date = new SimpleDateFormat("yyyy:MM:dd HH:mm:ss", Locale.US).parse(value.trim());
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            return calendar;
        } catch (ParseException e) {
            return null;
        }
    }
}
