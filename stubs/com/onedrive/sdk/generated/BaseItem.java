// Stand-in for the OneDrive SDK, working on a local folder: the "drive" is the folder named by the
// system property onedrive.root. The base item fields.
package com.onedrive.sdk.generated;

import com.onedrive.sdk.extensions.Folder;
import com.onedrive.sdk.extensions.ItemReference;
import com.onedrive.sdk.extensions.Location;
import com.onedrive.sdk.extensions.Photo;

/**
 * Fields left out of the request's select stay null. folder is set only for folders, photo only for
 * image files, location only for images with a GPS position.
 */
public class BaseItem {
    /** Id: the path below the drive folder, e.g. "A/x.jpg"; "root" for the drive folder. */
    public String id;
    /** Name. */
    public String name;
    /** Parent reference. */
    public ItemReference parentReference;
    /** Size in bytes; for a folder, the sum of the files below it. */
    public Long size;
    /** Folder facet. */
    public Folder folder;
    /** Location facet. */
    public Location location;
    /** Photo facet. */
    public Photo photo;
}
