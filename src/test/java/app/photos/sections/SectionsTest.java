/*
 * Drives the real section screens end to end. Photo files are written to storage, startMain runs
 * MainActivity, and the static helpers find a holder's SectionFragment, a row's view by adapter
 * position, and a TextView's text. SectionRulesTest reuses these helpers. open() checks that a
 * captured start intent targets the expected activity and then starts that activity, so taps can
 * be followed from screen to screen. Rows are read only after the list has laid them out.
 */
package app.photos.sections;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.details.DetailsAppActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.CopyOnWriteArrayList;

import app.AppTest;
import app.main.MainActivity;
import app.main.data.store.MediaItemStore;
import app.photos.navigation.ListAppActivity;
import app.prefs.AppPreferences;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SectionsTest extends AppTest {

    /**
     * The section page of a holder on a screen.
     */
    public static SectionFragment page(FragmentActivity activity, MediaItemStore.DataHolder holder) {
        // Pages are matched by identity of their dataSource with the holder; when no fragment
        // matches, the result is null.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments())
            if (fragment instanceof SectionFragment && ((SectionFragment) fragment).dataSource == holder) return (SectionFragment) fragment;
        return null;
    }

    public static View row(SectionFragment page, int position) {
        // RecyclerView returns no view holder for a position that is not laid out, so only rows on
        // screen can be read.
        return page.adapter.recyclerView.findViewHolderForAdapterPosition(position).itemView;
    }

    public static String text(View view, int id) {
        // The id must name a TextView inside the given view, or the cast fails.
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    /**
     * The folder page shows a section per folder with its count and cells with title, size and
     * date; the date page groups by day; the index dialog jumps to a section and the pinned header
     * follows.
     */
    @Test
    public void pagesShowSectionsAndIndexJumps() throws Exception {
        // Folder A gets a0 to a11 on 1 May 2024 at 10:00 to 21:00; folder B gets b0 to b11, all on
        // 3 May 2024 at 9:00.
        for (int i = 0; i < 12; i++) {
            photo("A/a" + i + ".jpg", date(2024, 5, 1, 10 + i), null, null);
            photo("B/b" + i + ".jpg", date(2024, 5, 3, 9), null, null);
        }
        MainActivity activity = startMain();
        // A stopped refresh and a visible done icon show that the scan has finished before the
        // pages are read.
        assertFalse(activity.swipeRefreshLayout.isRefreshing());
        assertEquals(View.VISIBLE, activity.doneImageView.getVisibility());

        SectionFragment folders = page(activity, MediaItemStore.folderList);
        assertEquals("A", text(row(folders, 0), R.id.header_text));
        assertEquals("(12)", text(row(folders, 0), R.id.header_counter));
        View cell = row(folders, 1);
        // The first cell is a11, the photo with the latest hour in A.
        assertEquals("a11.jpg", text(cell, R.id.title));
        // The size text ends in its byte unit.
        assertTrue(text(cell, R.id.text_size).endsWith("B"));
        // The date text must hold "24" from the year; the text itself is the failure message.
        assertTrue(text(cell, R.id.text_date), text(cell, R.id.text_date).contains("24"));
        // Three columns match the unset pref_num_columns value of 3.
        assertEquals(3, ((GridLayoutManager) folders.adapter.recyclerView.getLayoutManager()).getSpanCount());

        SectionFragment dates = page(activity, MediaItemStore.dateList);
        // The date page groups by day, with the newer day first.
        assertEquals("Fri, 3 May 2024", dates.adapter.headers().get(0).title);
        assertEquals("Wed, 1 May 2024", dates.adapter.headers().get(1).title);

        folders.getView().findViewById(R.id.button_index).performClick();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView list = dialog.getListView();
        // The index dialog lists one entry per section title, here A and B.
        assertEquals(2, list.getCount());
        assertEquals("B", list.getItemAtPosition(1));
        list.performItemClick(null, 1, 1);
        // The long idle lets the jump scroll settle before the pinned header is read.
        idle(1500);
        assertEquals(View.VISIBLE, folders.adapter.headerHolder.headerView.getVisibility());
        assertEquals("B", folders.adapter.headerHolder.headerText.getText().toString());
    }

    public <T extends android.app.Activity> T open(Class<T> type, Intent intent) {
        // Checking the target first makes a wrong intent fail here rather than start the wrong
        // screen.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        controllers.add(controller);
        idle(300);
        return controller.get();
    }

    /**
     * A cell opens the details screen on its photo; a header or a show-more cell opens the
     * section as a list screen, whose header opens the details screen at the section's first
     * photo; a photo gone from its list shows the error.
     */
    @Test
    public void tapsOpenDetailsAndSectionLists() throws Exception {
        // The compact view is set before startMain, so the page is built with it.
        AppPreferences.writePref(RuntimeEnvironment.getApplication(), "pref_folder_compact_view_mode", true);
        for (int i = 0; i < 8; i++) photo("A/a" + i + ".jpg", date(2024, 5, 1, 10 + i), null, null);
        MainActivity activity = startMain();
        SectionFragment folders = page(activity, MediaItemStore.folderList);
        assertEquals("(8)", text(row(folders, 0), R.id.header_counter));
        // In compact view A folds at 5 cells: rows 1 to 5 hold a7 to a3, and row 6 holds the
        // remaining a2, a1 and a0, so its counter reads 3.
        assertEquals("3", text(row(folders, 6), R.id.show_more_text_view));

        // Row 2 is the second cell, a6, which the details screen must show.
        row(folders, 2).performClick();
        DetailsAppActivity details = open(DetailsAppActivity.class, shadowOf(activity).getNextStartedActivity());
        assertEquals("a6.jpg", details.titleText.getText().toString());

        row(folders, 0).performClick();
        // A header tap only has its target checked; the intent is consumed so the next check sees
        // the show-more tap.
        assertEquals(ListAppActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        row(folders, 6).performClick();
        ListAppActivity list = open(ListAppActivity.class, shadowOf(activity).getNextStartedActivity());
        SectionFragment section = page(list, MediaItemStore.sectionHolder);
        // The section list shows all 8 photos unfolded: one header plus 8 cells.
        assertEquals(9, section.adapter.rows.size());
        row(section, 0).performClick();
        details = open(DetailsAppActivity.class, shadowOf(list).getNextStartedActivity());
        assertEquals("a7.jpg", details.titleText.getText().toString());
        list.onBackPressed();
        assertTrue(list.isFinishing());

        // Emptying the holder under the shown page makes the tapped photo missing from its list.
        MediaItemStore.folderList.setItems(new CopyOnWriteArrayList<>());
        row(folders, 1).performClick();
        idle(100);
        assertTrue(ShadowToast.getTextOfLatestToast().contains("does not exist"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    /**
     * A long press selects a cell; while a selection is active taps toggle; back clears it
     * before it leaves the screen.
     */
    @Test
    public void longPressSelectsAndTapsToggle() throws Exception {
        photo("A/x.jpg", date(2024, 5, 1, 10), null, null);
        photo("A/y.jpg", date(2024, 5, 1, 11), null, null);
        MainActivity activity = startMain();
        SectionFragment folders = page(activity, MediaItemStore.folderList);

        // A long press on the first cell starts a selection and shows its checkmark.
        row(folders, 1).performLongClick();
        idle(100);
        assertEquals(View.VISIBLE, row(folders, 1).findViewById(R.id.media_checked).getVisibility());
        // With a selection active, a tap toggles the cell instead of opening it.
        row(folders, 2).performClick();
        idle(100);
        assertEquals(View.VISIBLE, row(folders, 2).findViewById(R.id.media_checked).getVisibility());
        row(folders, 2).performClick();
        idle(100);
        assertEquals(View.GONE, row(folders, 2).findViewById(R.id.media_checked).getVisibility());
        // None of the taps while selecting started another screen.
        assertNull(shadowOf(activity).getNextStartedActivity());

        // The first back only clears the selection, and the screen stays open.
        activity.onBackPressed();
        idle(100);
        assertEquals(View.GONE, row(folders, 1).findViewById(R.id.media_checked).getVisibility());
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }
}
