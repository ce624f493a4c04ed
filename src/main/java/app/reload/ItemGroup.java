package app.reload;

import com.obvevex.photos.data.model.MediaItem;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Media items with a flag that tells whether they changed; the list is stored as passed.
 */
public class ItemGroup {

    public Boolean changed;
    public CopyOnWriteArrayList<MediaItem> items;

    public ItemGroup(Boolean changed, CopyOnWriteArrayList<MediaItem> items) {
        this.changed = changed;
        this.items = items;
    }

}
