/*
 * Tests the rules behind section lists: how SectionAdapter folds sections past a cell limit, how
 * MediaItemSorter.getSectionTitle names a section, and how SelectionManager toggles rows.
 * listOfTwoFolders fills the shared MediaItemStore.sectionHolder and sorts it by title. It then
 * starts ListAppActivity with that holder's id and returns the adapter that SectionsTest.page
 * finds on the screen. The builder item() is public and static, so other tests can make items the
 * same way.
 */
package app.photos.sections;

import android.content.Context;
import android.content.Intent;

import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.data.sort.MediaItemSorter;
import com.obvevex.photos.data.sort.MediaItemSorter.SortMode;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Calendar;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import app.AppTest;
import app.main.data.store.MediaItemStore;
import app.photos.navigation.ListAppActivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class SectionRulesTest extends AppTest {

    /**
     * Only name, folder, date and rating vary; the name fills both of the first two arguments, and
     * the type byte, "jpg" extension and size 100 are fixed.
     */
    public static MediaItem item(String name, String folder, Calendar date, Short rating) {
        return new MediaItem(name, name, null, (byte) 1, "jpg", folder, date, 100L, null, rating, null, null);
    }

    /**
     * A list screen over the section holder with 8 items in folder A and 2 in B.
     */
    public SectionAdapter listOfTwoFolders() {
        CopyOnWriteArrayList<MediaItem> items = new CopyOnWriteArrayList<>();
        // p0 to p7 go to folder A and p8, p9 to B, each on 1 May 2024 at hour i, so no two items
        // share a time.
        for (int i = 0; i < 10; i++) items.add(item("p" + i, (i < 8) ? "A" : "B", date(2024, 5, 1, i), null));
        MediaItemStore.sectionHolder.setItems(items);
        MediaItemStore.sectionHolder.setSortMode(SortMode.TITLE);
        // The dataHolderId extra is how the list screen finds which holder to show.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ListAppActivity.class).putExtra("dataHolderId", MediaItemStore.sectionHolder.getId());
        ActivityController<ListAppActivity> controller = Robolectric.buildActivity(ListAppActivity.class, intent).setup().visible();
        // Adding the controller to the inherited list hands it to the base class with the others.
        controllers.add(controller);
        // Idling lets the list lay out its rows before the adapter and its views are read.
        idle(300);
        return SectionsTest.page(controller.get(), MediaItemStore.sectionHolder).adapter;
    }

    /**
     * Each section gets a header; past the limit the section's last cell becomes a show-more cell
     * holding its own item and the rest; the limit restarts with each section.
     */
    @Test
    public void sectionsFoldTheirOverflowPastTheLimit() {
        SectionAdapter adapter = listOfTwoFolders();
        // With the default limit neither section folds: 2 headers plus 10 cells.
        assertEquals(12, adapter.rows.size());
        assertEquals("(8)", SectionsTest.text(SectionsTest.row(SectionsTest.page(adapter.activity, MediaItemStore.sectionHolder), 0), com.obvevex.photo_map_for_onedrive.R.id.header_counter));

        // With limit 5: A header at row 0, p0 to p4 at rows 1 to 5, a show-more cell at row 6
        // holding p5, p6 and p7, the B header at row 7, and p8 and p9 at rows 8 and 9, for 10
        // rows.
        List<SectionRow> rows = adapter.buildSections(5);
        assertEquals(10, rows.size());
        assertTrue(rows.get(6).isShowMore);
        assertEquals(3, rows.get(6).moreItems.size());
        assertEquals("p5", rows.get(6).moreItems.get(0).getName());
        assertEquals("B", rows.get(7).title);
        // B's 2 items fit under the limit, because the count starts again at each section.
        assertFalse(rows.get(9).isShowMore);

        rows = adapter.buildSections(2);
        // With limit 2, rows 1 and 2 are p0 and p1, and row 3 holds the other six of A, p2 to p7.
        assertEquals(6, rows.get(3).moreItems.size());
        assertEquals("B", rows.get(4).title);
    }

    /**
     * TITLE by folder; RATING as stars; DATE by the group key or else pref_date_group, with today
     * and yesterday named in day groups only; null without a value.
     */
    @Test
    public void sectionTitlesFollowSortModeAndDateGroup() {
        Context context = RuntimeEnvironment.getApplication();
        Calendar today = Calendar.getInstance();
        // Today and yesterday are passed in, so the sorter compares item dates against these two
        // values rather than reading the clock.
        Calendar yesterday = (Calendar) today.clone();
        yesterday.add(Calendar.DATE, -1);
        MediaItem may = item("m", "A", date(2024, 5, 1, 10), (short) 3);
        MediaItem now = item("n", "A", (Calendar) today.clone(), null);
        MediaItem before = item("b", "A", (Calendar) yesterday.clone(), null);
        MediaItem undated = item("u", null, null, null);

        assertEquals("A", MediaItemSorter.getSectionTitle(context, today, yesterday, SortMode.TITLE, may, null));
        // A rating of 3 shows as three filled and two empty stars out of five.
        assertEquals("★★★☆☆", MediaItemSorter.getSectionTitle(context, today, yesterday, SortMode.RATING, may, null));
        // A null group key falls back to pref_date_group, whose unset value is "day", giving the
        // full day title.
        assertEquals("Wed, 1 May 2024", MediaItemSorter.getSectionTitle(context, today, yesterday, SortMode.DATE, may, null));
        assertEquals("May 2024", MediaItemSorter.getSectionTitle(context, today, yesterday, SortMode.DATE, may, "month"));
        assertEquals("2024", MediaItemSorter.getSectionTitle(context, today, yesterday, SortMode.DATE, may, "year"));
        assertEquals("Today", MediaItemSorter.getSectionTitle(context, today, yesterday, SortMode.DATE, now, "day"));
        // Yesterday is named through the same default day grouping.
        assertEquals("Yesterday", MediaItemSorter.getSectionTitle(context, today, yesterday, SortMode.DATE, before, null));
        // In year grouping today's item gets the plain year, not "Today".
        assertEquals(String.valueOf(today.get(Calendar.YEAR)), MediaItemSorter.getSectionTitle(context, today, yesterday, SortMode.DATE, now, "year"));
        // The undated item also has a null folder and a null rating, so each mode has nothing to
        // title it by.
        assertNull(MediaItemSorter.getSectionTitle(context, today, yesterday, SortMode.DATE, undated, null));
        assertNull(MediaItemSorter.getSectionTitle(context, today, yesterday, SortMode.RATING, undated, null));
        assertNull(MediaItemSorter.getSectionTitle(context, today, yesterday, SortMode.TITLE, undated, null));
    }

    /**
     * A toggle selects a row and a second one clears it; no row (-1) is ignored; clear ends the
     * selection.
     */
    @Test
    public void selectionToggles() {
        SelectionManager selection = listOfTwoFolders().selection;
        selection.toggle(1, true);
        assertTrue(selection.isActive() && selection.isSelected(1));
        // Toggling the only selected row again empties the selection, and an empty selection is
        // inactive.
        selection.toggle(1, false);
        assertFalse(selection.isActive());
        // Position -1 neither selects anything nor starts a selection.
        selection.toggle(-1, false);
        assertFalse(selection.isActive());
        selection.toggle(2, true);
        selection.toggle(3, false);
        assertTrue(selection.isSelected(2) && selection.isSelected(3));
        selection.clear();
        assertFalse(selection.isActive());
    }
}
