/*
 * Helpers for writing to a removable SD card through the storage access framework:
 * getExternalSdCardRoots finds volume roots, getStorageRootFor matches a file to one, and
 * getDocumentFileForPath walks or builds that file's DocumentFile under the granted tree URI.
 * saveSdCardUri stores and persists the grant after the picker returns, and requestSdCardAccess
 * shows a prompt leading to the help screen for granting it.
 */
package app.storage;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.util.Log;

import androidx.documentfile.provider.DocumentFile;

import app.main.dialogs.DialogHelper;
import app.prefs.AppPreferences;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.tours.StorageAccessAndSDCardHelpActivity;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class StorageAccessHelper {

    /**
     * Walks the file's path below its storage root inside the tree at uriSdCard; null when no root
     * matches, canonicalisation fails or the file is the root itself.
     */
    public static DocumentFile getDocumentFileForPath(Context context, File file, boolean isDirectory, Uri uriSdCard, Boolean doCreate) {
        String storageRootPath = getStorageRootFor(context, file);
        if (storageRootPath == null) {
            return null;
        }
        String subPath;
        try {
            // Adding 1 skips the separator after the root, e.g. root /storage/X and file
            // /storage/X/DCIM/a.jpg give DCIM/a.jpg; a file equal to the root makes substring
            // throw, giving null.
            subPath = (file.getCanonicalPath()).substring(storageRootPath.length() + 1);
        } catch (IOException | IndexOutOfBoundsException ex) {
            return null;
        }

        // Segments are resolved from the top of the tree at uriSdCard.
        DocumentFile dir = DocumentFile.fromTreeUri(context, uriSdCard);

        String[] split = subPath.split("\\/");

        // Go down the directory tree if it already exists, or create it if doCreate is true
        if (doCreate) {
            // After the loop dir is the entry for the last segment, so the returned DocumentFile
            // is the file or directory itself.
            for (int i = 0; i < split.length; i++) {
                DocumentFile document = dir.findFile(split[i]);
                if (document == null) {
                    // Segments before the last, and the last one when isDirectory, become
                    // directories; only a final file segment is created as a file of type
                    // "image".
                    if (i < split.length - 1 || isDirectory) {
                        dir = dir.createDirectory(split[i]);
                    } else {
                        dir = dir
                                .createFile(
                                        "image",
                                        split[i]);
                    }
                } else {
                    dir = document;
                }
            }
        } else {
            // A null from findFile() on any segment makes the whole result null.
            for (String dirName : split) {
                if (dir == null) {
                    return null;
                }
                dir = dir.findFile(dirName);
            }
        }

        return dir;
    }

    // Retrieves the storage root path for the potential subFile of it
    public static String getStorageRootFor(Context context, File subFile) {
        String storageRootPath = null;
        String[] roots = getExternalSdCardRoots(context);
        try {
            // The first root that is a string prefix of the file's canonical path wins; null when
            // none matches or canonicalisation throws.
            for (String root : roots) {
                String subFilePath = subFile.getCanonicalPath();
                if (subFilePath.startsWith(root)) {
                    storageRootPath = root;
                    break;
                }
            }
        } catch (IOException e) {
        }

        return storageRootPath;
    }


    public static void saveSdCardUri(Context context, Intent data) {
        if (data == null) {
            return;
        }
        Uri treeUri = data.getData();
        // Stores the picked tree URI under pref_uri_sd_card before the permission is made
        // persistent.
        AppPreferences.writePref(context, "pref_uri_sd_card", treeUri);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Keeps only the read and write grant bits of the returned intent, the flags
            // takePersistableUriPermission accepts, so the grant survives device restarts.
            final int takeFlags = data.getFlags()
                    & (Intent.FLAG_GRANT_READ_URI_PERMISSION
                    | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            context.getContentResolver().takePersistableUriPermission(treeUri, takeFlags);
            MyApplication.showToast("Write access accepted, please retry", "info");
        }
    }

    public static void showSdCardPermissionPrompt(Context context, File file, String storageRootPath) {
        DialogHelper.showMessage(context, String.format("Please follow the instructions to give me write access to your external removable SD Card (%s)", storageRootPath),
                (dialog, which) -> {
                    // Pressing the dialog button opens the help screen with the granting
                    // instructions.
                    Intent intent = new Intent(context, StorageAccessAndSDCardHelpActivity.class);
                    context.startActivity(intent);
                });
    }


    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static String[] getExternalSdCardRoots(Context context) {
        List<String> roots = new ArrayList<>();

        // getExternalFilesDirs gives one directory per storage volume; null entries for
        // unavailable volumes and the primary volume's directory are skipped, leaving removable
        // volumes.
        for (File file : context.getExternalFilesDirs("external")) {
            if (file == null || file.equals(context.getExternalFilesDir("external")))
                continue;
            // Cutting at /Android/data yields the volume root, e.g.
            // /storage/X/Android/data/pkg/files/external becomes /storage/X.
            int index = file.getAbsolutePath().lastIndexOf("/Android/data");
            if (index < 0) {
                Log.d("LEVLOG", "Unexpected external file dir: " + file.getAbsolutePath());
            } else {
                String path = file.getAbsolutePath().substring(0, index);
                try {
                    // Canonicalised so the prefix test in getStorageRootFor compares it with
                    // canonical file paths.
                    path = new File(path).getCanonicalPath();
                } catch (IOException e) {
                    // Keep non-canonical path.
                }
                roots.add(path);
            }
        }
        return roots.toArray(new String[roots.size()]);
    }

    public static void requestSdCardAccess(Context context, File file, String storageRootPath) {
        // Show the instructions for granting write access to the SD card
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Posts the prompt to the UI thread when context is an Activity; any other context
            // fails the cast and the prompt is shown from the calling thread.
            try {
                ((Activity) context).runOnUiThread(() -> showSdCardPermissionPrompt(context, file, storageRootPath));
            } catch (ClassCastException e) {
                showSdCardPermissionPrompt(context, file, storageRootPath);
            }
        } else {
            MyApplication.showToast("There is now way to access external removable SD Cards on Android Versions older than Lollipop", "warning");
        }
    }

}
