package app.photos.sections;

import android.app.Activity;

import java.util.TreeSet;

/**
 * The selected rows of a section list. A long press starts a selection; while one is active,
 * taps toggle rows.
 */
public class SelectionManager {
    public final Activity activity;
    public final SectionAdapter adapter;
    public final TreeSet<Integer> selected = new TreeSet<>();

    public SelectionManager(Activity activity, SectionAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    public boolean isActive() {
        return !selected.isEmpty();
    }

    public boolean isSelected(int position) {
        return selected.contains(position);
    }

    /**
     * Rebinds only the row's mark.
     */
    public void toggle(int position, boolean longClick) {
        if (position < 0) return;
        if (!selected.remove(position)) selected.add(position);
        adapter.notifyItemChanged(position, "selection");
    }

    public void clear() {
        for (Integer position : selected) adapter.notifyItemChanged(position, "selection");
        selected.clear();
    }
}
