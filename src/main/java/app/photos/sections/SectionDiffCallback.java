/*
 * Feeds DiffUtil the adapter's rows against a new list, deciding identity by row kind and key, and
 * content by title, held-item count and item instance.
 */
package app.photos.sections;

import androidx.recyclerview.widget.DiffUtil;

import java.util.List;
import java.util.Objects;

/**
 * Compares the adapter's current rows with new ones: headers by title, cells by item.
 */
public class SectionDiffCallback extends DiffUtil.Callback {
    public final List<SectionRow> oldRows;
    public final List<SectionRow> newRows;

    public SectionDiffCallback(SectionAdapter adapter, List<SectionRow> newRows) {
        // The adapter's list itself is held, not a copy.
        this.oldRows = adapter.rows;
        this.newRows = newRows;
    }

    @Override
    public int getOldListSize() {
        return oldRows.size();
    }

    @Override
    public int getNewListSize() {
        return newRows.size();
    }

    @Override
    public boolean areItemsTheSame(int oldPosition, int newPosition) {
        SectionRow oldRow = oldRows.get(oldPosition);
        SectionRow newRow = newRows.get(newPosition);
        // A header never matches a cell, nor a show-more cell a plain one.
        if (oldRow.isHeader != newRow.isHeader || oldRow.isShowMore != newRow.isShowMore) return false;
        return oldRow.isHeader ? Objects.equals(oldRow.title, newRow.title) : Objects.equals(oldRow.mediaItem, newRow.mediaItem);
    }

    @Override
    public boolean areContentsTheSame(int oldPosition, int newPosition) {
        SectionRow oldRow = oldRows.get(oldPosition);
        SectionRow newRow = newRows.get(newPosition);
        // A show-more row whose held items grow from 3 to 5 counts as changed and is rebound; item
        // cells compare by instance here, not by equals.
        return Objects.equals(oldRow.title, newRow.title) && oldRow.moreItems.size() == newRow.moreItems.size()
                && (oldRow.mediaItem == null || oldRow.mediaItem == newRow.mediaItem);
    }
}
