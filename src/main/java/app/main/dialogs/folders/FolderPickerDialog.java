package app.main.dialogs.folders;

import android.app.Activity;

import androidx.appcompat.app.AlertDialog;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.data.model.MediaItem;

import app.main.data.store.MediaItemStore;
import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.TreeSet;

/**
 * Lets the user choose the folders to hide; the dialog opens on construction. It lists the
 * folders of all loaded items, sorted, plus the ones hidden now (their items may be gone after a
 * reload), with the hidden ones checked. OK passes the checked folders to the callback.
 */
public class FolderPickerDialog
{
    public FolderPickerDialog(Activity activity, MediaItemStore.DataHolder folderList, FolderPickerCallback callback)
    {
        ArrayList<String> hiddenFolders = AppPreferences.readPref(activity, "pref_hidden_folders");

        TreeSet<String> names = new TreeSet<>(hiddenFolders);
        for (MediaItem item : MediaItemStore.allItems)
        {
            if (item.getFolderName() != null) { names.add(item.getFolderName()); }
        }
        final String[] folders = names.toArray(new String[0]);
        final boolean[] checked = new boolean[folders.length];
        for (int i = 0; i < folders.length; i++) { checked[i] = hiddenFolders.contains(folders[i]); }

        new AlertDialog.Builder(activity)
                .setTitle("Hidden folders")
                .setMultiChoiceItems(folders, checked, (dialog, which, isChecked) -> checked[which] = isChecked)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    ArrayList<String> excludedFolders = new ArrayList<>();
                    for (int i = 0; i < folders.length; i++)
                    {
                        if (checked[i]) { excludedFolders.add(folders[i]); }
                    }
                    callback.onFoldersChosen(excludedFolders);
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
