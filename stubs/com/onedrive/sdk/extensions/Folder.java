// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The folder facet: present only on folders.
package com.onedrive.sdk.extensions;

/**
 * Its presence alone marks an item as a folder.
 */
public class Folder {
}
