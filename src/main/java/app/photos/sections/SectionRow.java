package app.photos.sections;

import com.obvevex.photos.data.model.MediaItem;

import java.util.ArrayList;

/**
 * A row of a section list: a header with its title and count, an item cell, or a show-more cell
 * holding the items that don't fit the section.
 */
public class SectionRow {
    public String title;
    public String count;
    public boolean isHeader;
    public MediaItem mediaItem;
    public boolean isShowMore;
    public ArrayList<MediaItem> moreItems = new ArrayList<>();

    public SectionRow(String title, String count, boolean isHeader, MediaItem mediaItem, boolean isShowMore) {
        this.title = title;
        this.count = count;
        this.isHeader = isHeader;
        this.mediaItem = mediaItem;
        this.isShowMore = isShowMore;
    }

    /**
     * The cell's own item becomes the first of the items it holds.
     */
    public void convertToShowMore() {
        if (isShowMore) return;
        isShowMore = true;
        moreItems.add(mediaItem);
    }
}
