package app.reload;

import com.obvevex.photos.data.model.MediaItem;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Media items with a selection flag; the list is stored as passed.
 */
public class ItemGroup {

    public Boolean selected;
    public CopyOnWriteArrayList<MediaItem> items;

    public ItemGroup(Boolean selected, CopyOnWriteArrayList<MediaItem> items) {
        this.selected = selected;
        this.items = items;
    }

}
