package app.main.data.store;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.format.DateUtils;

import androidx.recyclerview.widget.RecyclerView;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.data.sort.MediaItemSorter;

import app.main.events.PageLoadingEvent;
import app.main.pager.sections.SectionsPage;
import app.photos.events.MediaChangedEvent;
import app.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The loaded media items and the lists and pages built from them. allItems is the one list every
 * loader fills; the page lists are filtered and sorted copies of it.
 */
public class MediaItemStore {
    public static final CopyOnWriteArrayList<MediaItem> allItems = new CopyOnWriteArrayList<>();
    /**
     * True once a load has reported, so a recreated main screen keeps its data.
     */
    public static boolean loaded = false;

    public static final ArrayList<DataHolder> holders = new ArrayList<>();
    public static final DataHolder folderList = new DataHolder("Folders", MediaItemSorter.SortMode.TITLE, "folder", true);
    public static final DataHolder dateList = new DataHolder("Date", MediaItemSorter.SortMode.DATE, "date", true);
    public static final DataHolder ratingList = new DataHolder("Rating", MediaItemSorter.SortMode.RATING, "rating", true);
    public static final DataHolder detailsHolder = new DataHolder("Details", MediaItemSorter.SortMode.DATE, null, false);
    public static final DataHolder sectionHolder = new DataHolder("Section", MediaItemSorter.SortMode.DATE, null, false);
    public static final DataHolder noRatingHolder = new DataHolder("No rating", MediaItemSorter.SortMode.DATE, null, true);
    public static final DataHolder searchResults = new DataHolder("Search results", MediaItemSorter.SortMode.DATE, null, false);

    public static final Page folderPage = new Page("Folders", R.attr.pageIconFolders, folderList);
    public static final Page datePage = new Page("Date", R.attr.pageIconDate, dateList);
    public static final Page ratingPage = new Page("Rating", R.attr.pageIconRating, ratingList);
    public static final Page mapPage = new Page("Map", R.attr.pageIconMap, null);
    /**
     * In tab order.
     */
    public static final ArrayList<Page> pages = new ArrayList<>(List.of(folderPage, datePage, ratingPage, mapPage));

    /**
     * Tells the lists that the items changed, so the refreshable ones rebuild from allItems. The
     * main screen's indicator hears of it on the main thread, as it touches views.
     */
    public static void notifyDataChanged() {
        new Handler(Looper.getMainLooper()).post(() -> EventBus.getDefault().post(new PageLoadingEvent()));
        EventBus.getDefault().post(new MediaChangedEvent(true));
    }

    public static List<Page> enabledPages() {
        List<Page> result = new ArrayList<>();
        for (Page page : pages)
            if (page.isEnabled()) result.add(page);
        return result;
    }

    /**
     * The page at an index among the enabled pages; null past them.
     */
    public static Page getPage(int index) {
        List<Page> enabled = enabledPages();
        return (index >= 0 && index < enabled.size()) ? enabled.get(index) : null;
    }

    /**
     * The index of a page among the enabled pages. A disabled page has none.
     */
    public static int indexOf(Page page) {
        int index = enabledPages().indexOf(page);
        if (index < 0) throw new UnsupportedOperationException(String.format("Page '%s' is not enabled", page.getTitle()));
        return index;
    }

    public static PageData getPageData(int pagePosition) {
        Page page = getPage(pagePosition);
        return (page != null) ? page.data : null;
    }

    public static DataHolder getDataHolder(int id) {
        return holders.get(id);
    }

    /**
     * Something a page shows; it may consume the back press.
     */
    public interface PageContent {
        boolean handleBackPressed();
    }

    public static class Page {
        public final String title;
        public final int iconAttr;
        public final DataHolder holder;
        public final PageData data = new PageData();
        public boolean enabled = true;
        public PageContent content;

        public Page(String title, int iconAttr, DataHolder holder) {
            this.title = title;
            this.iconAttr = iconAttr;
            this.holder = holder;
            // The map page's content is its fragment, set by the pager; until then it consumes nothing.
            content = (holder != null) ? new SectionsPage(data) : () -> false;
        }

        public String getTitle() { return title; }
        public int getIconAttr() { return iconAttr; }
        public boolean isEnabled() { return enabled; }
        public void setEnabled(boolean enabled) { this.enabled = enabled; }
        public PageContent getContent() { return content; }
    }

    /**
     * What belongs to one page: the lists that show it.
     */
    public static class PageData {
        public final AdapterRegistry adapterRegistry = new AdapterRegistry();

        public AdapterRegistry getAdapterRegistry() { return adapterRegistry; }
    }

    public static class AdapterRegistry {
        public final CopyOnWriteArrayList<RecyclerView.Adapter> adapters = new CopyOnWriteArrayList<>();

        public void register(RecyclerView.Adapter adapter) { adapters.add(adapter); }
    }

    /**
     * A list of media items with the sort mode its sections are built by. A refreshable holder is
     * rebuilt from allItems by reload(); the others keep the items they were given.
     */
    public static class DataHolder {
        public final int id;
        public final String name;
        public final String pageKey;
        public final boolean refreshable;
        public MediaItemSorter.SortMode sortMode;
        public CopyOnWriteArrayList<MediaItem> items = new CopyOnWriteArrayList<>();

        public DataHolder(String name, MediaItemSorter.SortMode sortMode, String pageKey, boolean refreshable) {
            this.id = holders.size();
            this.name = name;
            this.sortMode = sortMode;
            this.pageKey = pageKey;
            this.refreshable = refreshable;
            holders.add(this);
        }

        public int getId() { return id; }
        public String getName() { return name; }
        public boolean isRefreshable() { return refreshable; }
        public MediaItemSorter.SortMode getSortMode() { return sortMode; }
        public void setSortMode(MediaItemSorter.SortMode sortMode) { this.sortMode = sortMode; }
        public CopyOnWriteArrayList<MediaItem> getMediaItems() { return items; }
        public void setMediaItems(CopyOnWriteArrayList<MediaItem> items) { this.items = items; }
        public CopyOnWriteArrayList<MediaItem> getItems() { return items; }
        public void setItems(CopyOnWriteArrayList<MediaItem> items) { this.items = items; }

        /**
         * "grid" or "list" from pref_<page>_view_mode; lists that are no page are grids.
         */
        public String getLayoutMode(Context context) {
            return (pageKey == null) ? "grid" : AppPreferences.readPref(context, "pref_" + pageKey + "_view_mode");
        }

        /**
         * Sorts by the mode, newest, best rated or A first.
         */
        public void sortBy(MediaItemSorter.SortMode mode) {
            sortMode = mode;
            ArrayList<MediaItem> sorted = new ArrayList<>(items);
            MediaItemSorter.sort(sorted, mode, mode != MediaItemSorter.SortMode.TITLE);
            items = new CopyOnWriteArrayList<>(sorted);
        }

        public void reload() {
            reload(MyApplication.getInstance());
        }

        /**
         * Rebuilds a refreshable list from allItems without the hidden folders and, when
         * pref_restrict_date is on, without the items taken outside its dates, then sorts it by
         * the page's order. The no-rating list keeps only unrated items.
         */
        public void reload(Context context) {
            if (!refreshable) return;
            ArrayList<String> hiddenFolders = AppPreferences.readPref(context, "pref_hidden_folders");
            boolean restrictDate = AppPreferences.readPref(context, "pref_restrict_date");
            Calendar start = restrictDate ? AppPreferences.readPref(context, "pref_restrict_start_date") : null;
            Calendar end = restrictDate ? AppPreferences.readPref(context, "pref_restrict_end_date") : null;

            ArrayList<MediaItem> result = new ArrayList<>();
            for (MediaItem item : allItems) {
                if (item == null || hiddenFolders.contains(item.getFolderName())) continue;
                if (restrictDate) {
                    Calendar date = item.getDateTaken();
                    if (date == null) continue;
                    if (start != null && date.before(start)) continue;
                    // The end date counts as a whole day.
                    if (end != null && date.getTimeInMillis() >= end.getTimeInMillis() + DateUtils.DAY_IN_MILLIS) continue;
                }
                if (this == noRatingHolder && item.getRating() != null && item.getRating() >= 0) continue;
                result.add(item);
            }
            if (pageKey != null) {
                MediaItemSorter.sortSections(context, result, sortMode,
                        "desc".equals(AppPreferences.readPref(context, "pref_" + pageKey + "_sort_order")),
                        MediaItemSorter.SortMode.valueOf(AppPreferences.readPref(context, "pref_" + pageKey + "_item_sort_mode")),
                        "desc".equals(AppPreferences.readPref(context, "pref_" + pageKey + "_item_sort_order")));
            } else {
                MediaItemSorter.sort(result, sortMode, true);
            }
            items = new CopyOnWriteArrayList<>(result);
        }
    }
}
