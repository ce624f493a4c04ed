/*
 * Turns a data holder's media items into a flat list of rows for a RecyclerView, where each
 * section is a header row followed by item cells and, in compact mode, one show-more cell that
 * collects the overflow. loadSections reads layout and compact preferences, builds rows on a
 * background thread with buildSections and swaps them in on the UI thread, by a DiffUtil diff when
 * rows already exist. A pinned header view above the list follows the first visible section
 * through updateHeader, which runs on every scroll. Taps open an item, a section or the show-more
 * list, long presses drive selection, and EventBus events trigger reloads and scrolls.
 */
package app.photos.sections;

import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.DiffUtil;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestManager;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.data.sort.MediaItemSorter;
import com.obvevex.photos.details.DetailsAppActivity;

import app.main.base.BaseActivity;
import app.main.data.store.MediaItemStore;
import app.main.events.ReloadEvent;
import app.photos.events.MediaChangedEvent;
import app.photos.events.ScrollToItemEvent;
import app.photos.events.SectionsLoadedEvent;
import app.main.events.update.PhotoUpdateEvent;
import app.photos.navigation.Navigator;
import app.prefs.AppPreferences;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SectionAdapter extends RecyclerView.Adapter<SectionViewHolder> {
    /**
     * Rows in display order; RecyclerView positions and the selection manager's positions index
     * into this list, and headers are found by scanning it.
     */
    public ArrayList<SectionRow> rows = new ArrayList<>();
    public MediaItemStore.PageData dataSet;
    public MediaItemStore.DataHolder dataSource;
    public final BaseActivity activity;
    public final Boolean mainView;
    public final RecyclerView recyclerView;
    public SelectionManager selection;
    public String groupKey;
    public SectionViewHolder.OnItemClickListener clickListener;
    public RequestManager imageLoader;
    /**
     * Chosen by loadSections from the layout mode; they stay null until the first load sets them.
     */
    public Integer showMoreLayoutRes = null;
    public Integer itemLayoutRes = null;
    public String layoutMode = null;
    public final HeaderViewHolder headerHolder;
    /**
     * Grid layout is used for every non-main view and for a main view whose layout mode is "grid".
     */
    public Boolean isGrid = true;

    public SectionAdapter(BaseActivity activity, RecyclerView recyclerView, MediaItemStore.DataHolder dataSource, MediaItemStore.PageData dataSet, String groupKey, Boolean mainView, HeaderViewHolder headerHolder) {
        {
            this.activity = activity;
            this.recyclerView = recyclerView;
            this.groupKey = groupKey;
            this.dataSource = dataSource;
            this.dataSet = dataSet;
            this.mainView = mainView;
            this.headerHolder = headerHolder;
            imageLoader = Glide.with(activity);
            // Hidden until updateHeader finds a section at the top of the list.
            this.headerHolder.headerView.setVisibility(View.INVISIBLE);
            this.recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    updateHeader();
                }
            });
            {
                clickListener = new SectionViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                        openItem(position);
                    }

                    @Override
                    public boolean onItemLongClick(RecyclerView.ViewHolder holder, int position) {
                        // A long press toggles selection with true as the second argument, while a
                        // tap during active selection passes false through openItem.
                        selection.toggle(position, true);
                        return true;
                    }
                };

                // Tapping the pinned header opens the section currently on top
                headerHolder.setClickListener(new SectionViewHolder.OnItemClickListener() {
                    @Override
                    public void onItemClick(RecyclerView.ViewHolder holder, int position) {
                        openItem(indexOfCurrentHeader());
                    }

                    @Override
                    public boolean onItemLongClick(RecyclerView.ViewHolder holder, int position) {
                        return false;
                    }
                });
                // Calls the handler directly for the initial load, before the adapter is on the
                // bus. The load runs on a background thread and swaps rows in only later, on the
                // UI thread.
                onEvent(new PhotoUpdateEvent(true, true, false, false, false, false));
                selection = new SelectionManager(this.activity, this);
                EventBus.getDefault().register(this);
            }
        }

    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    /**
     * Compares against each plain cell's own item and, for show-more cells, against the collected
     * items instead, so an item hidden in the overflow resolves to its show-more cell. Returns
     * null when nothing matches.
     */
    public SectionRow findRow(MediaItem mediaItem) {
        for (SectionRow row : rows) {
            if (row.mediaItem != null) {
                if (row.isShowMore) {
                    for (MediaItem item : row.moreItems) {
                        if (item.equals(mediaItem))
                            return row;
                    }
                } else if (row.mediaItem.equals(mediaItem))
                    return row;
            }
        }
        return null;
    }

    /**
     * A null title from the sorter becomes an empty string, so buildSections can compare titles
     * with equals.
     */
    public final String sectionTitle(MediaItem item, Calendar calToday, Calendar calYesterday) {
        String result = MediaItemSorter.getSectionTitle(
                activity,
                calToday, calYesterday, dataSource.getSortMode(),
                item,
                groupKey);
        return (result == null) ? "" : result;
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position) {
        onBindViewHolder(holder, position, null);
    }

    @Override
    public void onBindViewHolder(SectionViewHolder holder, int position, List<Object> payloads) {
        // A payload whose first element reads "selection" skips rebinding the content and only
        // refreshes the check mark; any other payload, or none, rebinds the whole cell.
        if ((payloads == null) || (payloads.size() <= 0) || (!payloads.get(0).toString().equals("selection"))) {
            SectionRow row = rows.get(position);
            if (row.isShowMore) {
                ((ShowMoreViewHolder) holder).bindShowMore(activity, imageLoader, row.mediaItem, row.moreItems.size());
            } else if (row.isHeader) {

                // The header count is recomputed from the rows that follow it, and each show-more
                // cell adds all its collected items. For example, 7 item cells plus a show-more
                // cell holding 5 items gives "12".
                CopyOnWriteArrayList<MediaItem> items = new CopyOnWriteArrayList<>();
                for (SectionRow sectionRow : sectionItems(position))
                    if (sectionRow.isShowMore) items.addAll(sectionRow.moreItems);
                    else items.add(sectionRow.mediaItem);
                row.count = String.valueOf(items.size());

                ((HeaderViewHolder) holder).bindHeader(row.title, row.count);
                // Binding a header may change the count of the section on top, so the pinned
                // header is refreshed too.
                updateHeader();
            } else {
                ((ItemViewHolder) holder).bindItem(activity, imageLoader, row.mediaItem);
            }
        }
        // Runs on every bind, whether or not a payload was given.
        holder.showSelected(selection.isSelected(position));
    }

    public void loadSections(final Boolean reload) {
        // Preference reads, the optional reload and the row build run off the UI thread; only the
        // row swap and the notifications run on it.
        new Thread(() -> {
            Thread.currentThread().setName("Fill Section");
            layoutMode = dataSource.getLayoutMode(activity);

            // Non-main views always use the grid, whatever the layout mode.
            isGrid = (!mainView) || layoutMode.equals("grid");
            showMoreLayoutRes = isGrid ? R.layout.grid_show_more : R.layout.grid_linear_show_more;
            itemLayoutRes = isGrid ? R.layout.grid_item : R.layout.grid_linear_item;

            // Compact mode applies only to the main view and only for the date, title and rating
            // sort modes, each with its own preference.
            Boolean compact = false;
            if (mainView) {
                switch (dataSource.getSortMode()) {
                    case DATE:
                        compact = AppPreferences.readPref(activity, "pref_date_compact_view_mode");
                        break;
                    case TITLE:
                        compact = AppPreferences.readPref(activity, "pref_folder_compact_view_mode");
                        break;
                    case RATING:
                        compact = AppPreferences.readPref(activity, "pref_rating_compact_view_mode");
                        break;
                }
            }
            // In compact mode each section shows at most two rows of cells
            int maxColumns = -1;
            if (compact) {
                // -1 means no limit. For example, with 4 columns maxColumns is 7, so items 0 to 7
                // get their own cells; in the list layout 7 / 2 gives 3, so four rows per section.
                maxColumns = 2 * (Integer) AppPreferences.readPref(activity, "pref_num_columns") - 1;
                if (!isGrid) maxColumns /= 2;
            }

            // The reload happens before the build, so buildSections reads the fresh item list.
            if (reload) dataSource.reload(activity);
            Log.d("LEVLOG", String.format("fillSection %s (%s) --> doInBackground", dataSource.getName(), dataSource.getMediaItems().size()));

            ArrayList<SectionRow> rowsNew = buildSections(maxColumns);
            // Taken before the swap, to remember whether the list was at its top.
            int firstVisibleRow = firstVisiblePosition();
            activity.runOnUiThread(() -> {
                // The diff path is used only when rows already exist and the data_provider string
                // does not contain "google_"; otherwise the new list is assigned and the whole
                // adapter refreshed.
                if ((rows != null) && (rows.size() != 0) && !activity.getString(R.string.data_provider).contains("google_")) {
                    // Computed while rows still holds the old list, since it is cleared and
                    // refilled only afterwards.
                    DiffUtil.DiffResult diff
                            = DiffUtil.calculateDiff(new SectionDiffCallback(this, rowsNew));
                    rows.clear();
                    rows.addAll(rowsNew);

                    diff.dispatchUpdatesTo(this);
                    // The diff does not compare header counts, so after it settles the visible
                    // headers are rebound to refresh them. Positions past the
                    // end of rows just print and are skipped.
                    new Handler().postDelayed(() -> {
                        int firstRow = firstVisiblePosition();
                        int lastRow = lastVisiblePosition();
                        if (firstRow >= 0) for (int position = firstRow; position <= lastRow; position++) {
                            try {
                                if (rows.get(position).isHeader)
                                    notifyItemChanged(position);
                            } catch (Exception ex) {
                                ex.printStackTrace();
                            }
                        }
                    }, 1000);
                } else {
                    rows = rowsNew;
                    notifyDataSetChanged();
                }
                // Posted after the rows are swapped, so subscribers see the new sections.
                EventBus.getDefault().post(new SectionsLoadedEvent(dataSource));
                new Handler().postDelayed(() -> {
                    // A list that sat at position 0 before the swap is scrolled back to the top,
                    // and the pinned header is refreshed once the layout has settled.
                    if (firstVisibleRow == 0) scrollToTop();
                    updateHeader();
                }, 1200);
                if (!mainView) {
                    // A secondary view with no sections left closes its activity.
                    if (rowsNew.size() == 0) activity.finish();
                }
            });
        }).start();
    }

    /**
     * View types are 0 for an item cell, 1 for a header and 2 for a show-more cell;
     * createLayoutManager relies on 1 to give headers the full width.
     */
    @Override
    public int getItemViewType(int position) {
        SectionRow row = rows.get(position);
        if (row.isShowMore)
            return 2;
        else if (row.isHeader)
            return 1;
        else
            return 0;
    }

    @Override
    public SectionViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        SectionViewHolder h;
        if (viewType == 2) {
            h = new ShowMoreViewHolder(LayoutInflater.from(activity).inflate(showMoreLayoutRes, parent, false), clickListener);
        } else if (viewType == 1) {
            h = new HeaderViewHolder(LayoutInflater.from(activity).inflate(R.layout.grid_header, parent, false), clickListener);
        } else {
            // Rating badges are hidden when the source is the shared no-rating holder, compared by
            // identity.
            h = new ItemViewHolder(LayoutInflater.from(activity).inflate(itemLayoutRes, parent, false), dataSource == MediaItemStore.noRatingHolder, clickListener);
        }
        return h;
    }

    public void attach(Boolean reload) {
        // The layout manager is replaced first, so it matches the current layout mode preference.
        recyclerView.setLayoutManager(createLayoutManager());
        // Cells made before loadSections sets the layout resources would keep the old layout, so
        // there are none until its rows arrive.
        rows.clear();
        recyclerView.setAdapter(this);
        loadSections(reload);
    }

    /**
     * Collects the rows after startRow up to, but not including, the next header or the end of the
     * list; from a header position this is exactly that section's cells.
     */
    public ArrayList<SectionRow> sectionItems(int startRow) {
        ArrayList<SectionRow> result = new ArrayList<>();
        for (int position = startRow + 1; rows.size() > position; position++) {
            if (!rows.get(position).isHeader) result.add(rows.get(position));
            else break;
        }
        return result;
    }

    /**
     * Every non-header cell takes one grid column.
     */
    public int getViewSpan(int viewType) {
        return 1;
    }

    public void unregisterBus() {
        EventBus.getDefault().unregister(this);
    }


    /**
     * Walks backwards, starting at startPosition itself, to the nearest header and returns its
     * position. A position with no header at or before it makes rows.get(-1) throw.
     */
    public final int findSectionStart(int startPosition) {
        int position = startPosition + 1;
        SectionRow row = null;
        while ((row == null) || !row.isHeader)
            row = rows.get(--position);
        return position;
    }

    /**
     * Looks back from the first visible position to the nearest header, so a section whose header
     * has scrolled out still counts as current. Returns null when nothing is visible or there are
     * no rows.
     */
    public final SectionRow currentHeader() {
        int firstPos = firstVisiblePosition();
        if (firstPos < 0) return null;
        if (rows.size() == 0) return null;
        int position = firstPos;
        while (position >= 0) {
            SectionRow row = rows.get(position);
            if (row.isHeader)
                return row;
            position -= 1;
        }
        return null;
    }

    public final int indexOfCurrentHeader() {
        SectionRow header = currentHeader();
        if (header == null) return -1;
        // Returns -1 when there is no current header.
        return rows.indexOf(header);
    }

    /**
     * GridLayoutManager is tried first; a plain LinearLayoutManager fails that cast and is handled
     * next, and a StaggeredGridLayoutManager falls through to the last branch, which reports the
     * first span's position. Returns -1 when there is no layout manager.
     */
    public final int firstVisiblePosition() {
        try {
            LinearLayoutManager layoutManager = (GridLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager == null) return -1;
            return layoutManager.findFirstVisibleItemPosition();
        } catch (ClassCastException e) {
            try {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (layoutManager == null) return -1;
                return layoutManager.findFirstVisibleItemPosition();
            } catch (ClassCastException e0) {
                if (recyclerView.getLayoutManager() == null) return -1;
                int[] positions = new int[((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()];
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                        .findFirstVisibleItemPositions(positions);
                return (positions[0]);
            }
        }
    }

    /**
     * While selection is active, a tap toggles the cell instead of opening anything. Any failure
     * is shown through MyApplication.showError.
     */
    public final void openItem(int position) {
        try {
            if (selection.isActive()) {
                selection.toggle(position, false);
            } else {
                SectionRow row = rows.get(position);
                if (row.isHeader) {
                    // The header's section is flattened into one list in display order, with
                    // overflow items expanded.
                    CopyOnWriteArrayList<MediaItem> mediaItems = new CopyOnWriteArrayList<>();
                    for (SectionRow sectionRow : sectionItems(position))
                        if (sectionRow.isShowMore) mediaItems.addAll(sectionRow.moreItems);
                        else mediaItems.add(sectionRow.mediaItem);

                    // A secondary view opens the details screen at the section's first item; a
                    // main view opens the section as a list.
                    if (!mainView) {
                        MediaItemStore.detailsHolder.setMediaItems(mediaItems);
                        MediaItemStore.detailsHolder.setSortMode(dataSource.getSortMode());

                        Intent intent = new Intent(activity, DetailsAppActivity.class);
                        intent.putExtra("dataHolderId", MediaItemStore.detailsHolder.getId());
                        intent.putExtra("initPosition", 0);
                        activity.startActivity(intent);
                        return;
                    } else {
                        MediaItemStore.sectionHolder.setMediaItems(mediaItems);
                        MediaItemStore.sectionHolder.setSortMode(dataSource.getSortMode());
                        Navigator.openList(activity, MediaItemStore.sectionHolder.getId());
                    }

                } else if (row.isShowMore) {
                    // A show-more cell opens its whole section as a list, found by walking back to
                    // the section's header.
                    int startPos = findSectionStart(position);
                    CopyOnWriteArrayList<MediaItem> mediaItems = new CopyOnWriteArrayList<>();
                    for (SectionRow sectionRow : sectionItems(startPos))
                        if (sectionRow.isShowMore) mediaItems.addAll(sectionRow.moreItems);
                        else mediaItems.add(sectionRow.mediaItem);
                    MediaItemStore.sectionHolder.setMediaItems(mediaItems);
                    MediaItemStore.sectionHolder.setSortMode(dataSource.getSortMode());
                    Navigator.openList(activity, MediaItemStore.sectionHolder.getId());

                } else {
                    // The details screen opens on the full data holder at the item's index; an
                    // item no longer in it shows an error toast instead.
                    Integer mediaItemIdx = dataSource.getMediaItems().indexOf(row.mediaItem);
                    if (mediaItemIdx < 0) {
                        MyApplication.showToast(String.format("File '%s' does not exists!", row.mediaItem.getUri()), "error");
                        return;
                    }
                    Intent intent = new Intent(activity, DetailsAppActivity.class);
                    intent.putExtra("initPosition", mediaItemIdx);
                    intent.putExtra("dataHolderId", dataSource.getId());
                    activity.startActivity(intent);
                }
            }
        } catch (Exception ex){
            MyApplication.showError(ex);
        }
    }

    public ArrayList<SectionRow> headers() {
        ArrayList<SectionRow> result = new ArrayList<>();
        for (SectionRow row : rows)
            if (row.isHeader) result.add(row);
        return result;
    }

    /**
     * Starts a new header whenever consecutive items differ in section title, so a title that
     * reappears after a different one gets a second header. Today and yesterday are computed once,
     * so every item is compared against the same dates.
     */
    public ArrayList<SectionRow> buildSections(int maxColumns) {
        String sectionTitleNew;
        // Sentinel, so that the first item's title opens a header.
        String sectionTitleOld = "xxxxxxxxxxxxxxxxx";
        Calendar calToday = Calendar.getInstance();
        Calendar calYesterday = (Calendar) calToday.clone();
        calYesterday.add(Calendar.DATE, -1);

        ArrayList<SectionRow> rows = new ArrayList<>();
        SectionRow header = null;
        int itemCount = 0;
        for (MediaItem item : dataSource.getMediaItems()) {
            if (item == null) continue;
            sectionTitleNew = sectionTitle(item, calToday, calYesterday);
            if (!sectionTitleOld.equals(sectionTitleNew)) {
                header = new SectionRow(sectionTitleNew, "", true, null, false);
                rows.add(header);
                sectionTitleOld = sectionTitleNew;
                itemCount = 0;
            }
            // Items past the limit are collected into the section's last cell
            if ((maxColumns > 0) && (itemCount > maxColumns)) {
                // The most recent cell becomes the section's show-more cell and collects each
                // later item. For example, with maxColumns 7 the ninth item and beyond all go into
                // it.
                SectionRow lastRow = rows.get(rows.size() - 1);
                lastRow.convertToShowMore();
                lastRow.moreItems.add(item);

            } else if ((maxColumns < 0) || (itemCount <= maxColumns))
                rows.add(new SectionRow(item.getName(), "", false, item, false));
            // itemCount counts every item in the section, including those gathered into the
            // show-more cell.
            itemCount++;
            // The header carries its count from the start, so the pinned header shows it even
            // when the header row itself was never bound.
            header.count = String.valueOf(itemCount);
        }
        return rows;
    }

    /**
     * Uses the same casts as firstVisiblePosition but tries the staggered layout before the linear
     * one; a plain LinearLayoutManager fails both earlier casts. For a staggered layout the first
     * span's last position is returned.
     */
    public final int lastVisiblePosition() {
        try {
            return ((GridLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        } catch (ClassCastException e1) {
            try {
                int[] positions = new int[((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).getSpanCount()];
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager())
                        .findLastVisibleItemPositions(positions);
                return (positions[0]);
            } catch (ClassCastException e) {
                return ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
            }
        }
    }

    /**
     * The grid uses pref_num_columns columns, and the span lookup gives headers all of them so
     * each header starts its own line. For example, with 3 columns a header spans 3 and every
     * other cell 1.
     */
    public RecyclerView.LayoutManager createLayoutManager() {
        if ((!mainView) || (dataSource.getLayoutMode(activity).equals("grid"))) {
            Integer numColumns = AppPreferences.readPref(activity, "pref_num_columns");
            GridLayoutManager glm = new GridLayoutManager(activity, numColumns);
            glm.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    int viewType = getItemViewType(position);
                    return (viewType == 1) ? numColumns : getViewSpan(viewType);
                }
            });
            return glm;
        } else {
            return new LinearLayoutManager(activity, LinearLayoutManager.VERTICAL, false);
        }
    }

    /**
     * Falls back through the layout manager types and finally to plain scrollToPosition(0).
     */
    public final void scrollToTop() {
        try {
            ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
        } catch (ClassCastException e0) {
            try {
                ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
            } catch (ClassCastException e) {
                try {
                    ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(0, 0);
                } catch (ClassCastException e2) {
                    recyclerView.getLayoutManager().scrollToPosition(0);
                }
            }
        }
    }

    /**
     * Lists every header title and pre-checks the first one equal to the current header's title;
     * choosing one scrolls its header to the top.
     */
    public void showSortDialog() {
        SectionRow currentHeader = currentHeader();
        List<CharSequence> labels = new ArrayList<>();
        int checkIndex = 0;
        for (SectionRow row: headers()) {
            labels.add(row.title);
            // The checkIndex == 0 guard keeps the first match, so later headers with the same
            // title are not checked.
            if ((currentHeader != null) && (checkIndex == 0) && currentHeader.title.equals(row.title))
                checkIndex = headers().indexOf(row);
        }

        CharSequence[] labelsArray = labels.toArray(new CharSequence[labels.size()]);

        AlertDialog.Builder b = new AlertDialog.Builder(activity);
        b.setSingleChoiceItems(labelsArray, checkIndex, (dialog, which) -> {
            int selectedItem = ((AlertDialog) dialog).getListView().getCheckedItemPosition();
            try {
                SectionRow row = headers().get(selectedItem);
                try {
                    ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(rows.indexOf(row), 0);
                } catch (ClassCastException e) {
                    try {
                        ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(rows.indexOf(row), 0);
                    } catch (ClassCastException e0) {
                        try {
                            recyclerView.getLayoutManager().scrollToPosition(rows.indexOf(row));
                        } catch (ClassCastException e1) {
                            ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(rows.indexOf(row), 0);
                        }
                    }
                }
                // The pinned header is refreshed after a delay, once the scroll has taken effect.
                new Handler().postDelayed(() -> this.updateHeader(), 1000);
            } catch (Exception ex) {
                MyApplication.showError(ex);
            }

            dialog.dismiss();
        });
        // The dialog title is the current sort mode.
        b.setTitle(dataSource.getSortMode().toString());
        b.setNegativeButton(android.R.string.cancel, null);
        b.show();
    }

    @Subscribe
    public void onEvent(PhotoUpdateEvent event) {
        // Events for other data holders are ignored; the event decides whether the holder's data
        // is reloaded before rows are rebuilt.
        if (!event.appliesTo(dataSource))
            return;
        loadSections(event.shouldReload(dataSource));
    }

    @Subscribe
    public void onEvent(MediaChangedEvent event) {
        // Only refreshable holders react, and always with a full reload.
        if (dataSource.isRefreshable() && event.changed)
            loadSections(true);
    }

    @Subscribe
    public void onEvent(ReloadEvent event) {
        if (!event.appliesTo(dataSource)) return;
        // attach rebuilds the layout manager and the rows without reloading data.
        attach(false);
    }

    @Subscribe
    public void onEvent(ScrollToItemEvent event) {
        // Only the adapter whose page data is the event's page data, compared by identity,
        // scrolls; adapters without page data ignore the event.
        if ((dataSet == null) || (dataSet != event.pageData))
            return;

        SectionRow row = findRow(event.mediaItem);
        if (row != null) {
            // The row is placed half the list's width below the top edge; the plain
            // scrollToPosition fallback ignores this offset.
            int centerOfScreenWidth = recyclerView.getWidth() / 2;
            try {
                ((GridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(rows.indexOf(row), centerOfScreenWidth);
            } catch (ClassCastException e) {
                try {
                    ((StaggeredGridLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(rows.indexOf(row), centerOfScreenWidth);
                } catch (ClassCastException e0) {
                    try {
                        recyclerView.getLayoutManager().scrollToPosition(rows.indexOf(row));
                    } catch (ClassCastException e1) {
                        ((LinearLayoutManager) recyclerView.getLayoutManager()).scrollToPositionWithOffset(rows.indexOf(row), centerOfScreenWidth);
                    }
                }
            }
        } else
            MyApplication.showResourceToast(R.string.details_not_found, "error");
    }

    /**
     * Shows the pinned header with the current section's title and count, and hides it when there
     * is none. Errors are only printed, since this runs on every scroll.
     */
    public final void updateHeader() {
        try {
            SectionRow section = currentHeader();
            if (section != null) {
                headerHolder.headerView.setVisibility(View.VISIBLE);
                headerHolder.bindHeader(section.title, section.count);
            } else {
                headerHolder.headerView.setVisibility(View.INVISIBLE);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
