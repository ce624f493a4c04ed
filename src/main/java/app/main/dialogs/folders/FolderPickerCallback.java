package app.main.dialogs.folders;

import java.util.ArrayList;

/**
 * Gets the folders chosen to be hidden.
 */
public interface FolderPickerCallback
{
    void onFoldersChosen(ArrayList<String> excludedFolders);
}
