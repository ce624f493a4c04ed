/*
 * Runs the main screen of a photo browser: a swipeable pager of media pages (folder, date, rating
 * and map pages) under a toolbar, with a navigation drawer, a swipe-to-refresh spinner and a
 * camera button. onCreate wires the views, applies the disabled pages, starts the purchase query
 * and picks the startup page. Loading flows from refreshData to onRefresh to loadMediaItems, which
 * runs an AsyncTask and then starts the follow-up background tasks. Drawer items and the settings
 * screen write shared preferences, and onSharedPreferenceChanged turns each key into an EventBus
 * event, a list reload or a recreate, after which updateMenuState redraws the drawer checks.
 * EventBus events from the pages drive the loading indicator and page switching, and updates
 * posted while paused wait in pendingEvent until onResume.
 */
package app.main;

import android.Manifest;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.SearchManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.appbar.AppBarLayout;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.navigation.NavigationView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;
import com.obvevex.photos.data.sort.MediaItemSorter;
import com.obvevex.photos.details.DetailsAppActivity;
import com.obvevex.photos.preferences.PreferencesAppActivity;
import com.obvevex.photos.wallpaper_slideshow.WallpaperSlideshowAppActivity;

import app.main.base.BaseActivity;
import app.main.base.progress.ProgressTask;
import app.main.billing.AdHelper;
import app.main.billing.InAppPurchases;
import app.main.data.loader.background.FixTask;
import app.main.data.loader.background.NewItemsTask;
import app.main.data.loader.background.PhotoStreamTask;
import app.media.location.MediaItemListCache;
import app.main.data.loader.media.tasks.MediaLoadTask;
import app.main.data.search.SearchMatcher;
import app.main.data.store.MediaItemStore;
import app.main.dialogs.DialogHelper;
import app.main.dialogs.about.AboutDialog;
import app.main.dialogs.about.FeedbackHelper;
import app.main.dialogs.folders.FolderPickerDialog;
import app.main.dialogs.rating.MinRatingDialog;
import app.main.dialogs.store.StoreHelper;
import app.main.events.LocationPermissionEvent;
import app.main.events.MapItemSizeChangedEvent;
import app.main.events.MapPageEvent;
import app.main.events.MapTypeChangedEvent;
import app.main.events.PageClearedEvent;
import app.main.events.PageHiddenEvent;
import app.main.events.PageLoadedEvent;
import app.main.events.PageLoadingEvent;
import app.main.events.PageReadyEvent;
import app.main.events.PageResetEvent;
import app.main.events.RefreshRequestEvent;
import app.main.events.ReloadEvent;
import app.main.events.SettingsChangedEvent;
import app.main.events.ShowMapPageEvent;
import app.main.events.ShowPageEvent;
import app.main.events.update.PendingUpdateEvent;
import app.main.events.update.PhotoUpdateEvent;
import app.main.pager.MainPagerAdapter;
import app.main.pager.sections.SectionsPage;
import app.main.pager.sections.SectionsState;
import app.main.results.SearchResultsView;
import app.prefs.AppPreferences;
import app.main.status.LoadingStatus;
import app.model.ThumbnailUris;
import app.main.util.OnDoneCallback;
import app.main.util.PermissionHelper;
import app.rating.RatingReminder;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.NotImplementedError;

public class MainActivity extends BaseActivity implements ViewPager.OnPageChangeListener, SharedPreferences.OnSharedPreferenceChangeListener, SwipeRefreshLayout.OnRefreshListener
{
    /**
     * Static handle to the live activity. It is set early in onCreate and cleared in onDestroy, so
     * other code can reach it only while the activity exists. It is null before the first create
     * and after destruction.
     */
    public static MainActivity instance;
    /**
     * Update collected while the activity is in the background. The PendingUpdateEvent handler
     * stores the first one and merges later ones into it. onResume replays it as a single
     * PhotoUpdateEvent and then clears it.
     */
    public PendingUpdateEvent pendingEvent = null;
    /**
     * Created on the first full updateMenuState call and then reused, so this activity adds only
     * one drawer listener however often the menu is refreshed.
     */
    public ActionBarDrawerToggle drawerToggle = null;
    public InAppPurchases inAppPurchases = null;
    /**
     * Becomes true after the first purchase callback has run. It limits the rating prompt to that
     * first callback, and it makes onCreateOptionsMenu query purchases again.
     */
    public Boolean ratingShown = false;
    /**
     * The media load that is running, or null when none is. The load's completion callback and
     * cancelLoad both set it back to null.
     */
    public AsyncTask<MediaItem, Integer, Boolean> loadTask;
    public View adView;
    public FloatingActionButton fab;
    public Toolbar toolbar;
    public AppBarLayout appBarLayout;
    public SwipeRefreshLayout swipeRefreshLayout;
    public ViewPager viewPager;
    public TabLayout tabLayout;
    public NavigationView navigationView;
    public ProgressBar progressBar;
    public ImageView doneImageView;
    /**
     * Kept from onCreateOptionsMenu so the purchase callback can hide the pro item. It stays null
     * until the menu is first inflated.
     */
    public Menu optionsMenu;
    public MainPagerAdapter pagerAdapter;

    /**
     * Brings toolbar scrolling, swipe-to-refresh and the toolbar title in line with the page that
     * is showing. The page is read from the pager's current item, not from the argument. It also
     * stores that index as the last active page.
     */
    public final void updatePageState(int position)
    {
        int currentItem = viewPager.getCurrentItem();
        Boolean isMapPage;
        // If the adapter rejects the index, the method ends before anything is saved, so the
        // toolbar and title stay as they were.
        try
        {
            isMapPage = pagerAdapter.isMapPage(currentItem);
        } catch (IndexOutOfBoundsException e)
        {
            e.printStackTrace();
            return;
        }
        // Stored so that startup can reopen this page when pref_default_page is -1.
        AppPreferences.writePref(this, "pref_last_active_page", currentItem);

        // The map page keeps the toolbar fixed; other pages let it scroll away.
        AppBarLayout.LayoutParams toolbarParams = (AppBarLayout.LayoutParams) toolbar.getLayoutParams();
        CoordinatorLayout.LayoutParams appBarParams = (CoordinatorLayout.LayoutParams) appBarLayout.getLayoutParams();
        // On the map page the scroll flags are cleared and the app bar behaviour is removed, which
        // pins the toolbar in place. Pull-to-refresh is also turned off, so a vertical drag on the
        // map does not start a reload.
        if (isMapPage)
        {
            swipeRefreshLayout.setEnabled(false);
            toolbarParams.setScrollFlags(0);
            appBarParams.setBehavior(null);
            appBarLayout.setLayoutParams(appBarParams);
        } else if (toolbarParams.getScrollFlags() == 0)
        {
            // The toolbar scrolls away and comes back on any upward scroll. This branch runs only
            // when the flags are still 0, which means only when leaving the map page.
            swipeRefreshLayout.setEnabled(true);
            toolbarParams.setScrollFlags(AppBarLayout.LayoutParams.SCROLL_FLAG_SCROLL | AppBarLayout.LayoutParams.SCROLL_FLAG_ENTER_ALWAYS);
            // A new Behavior has to be attached here because the map branch removed it. Without it
            // the toolbar would stay pinned on list pages.
            appBarParams.setBehavior(new AppBarLayout.Behavior());
            appBarLayout.setLayoutParams(appBarParams);
        }

        ActionBar supportActionBar = getSupportActionBar();
        if (supportActionBar != null)
        {
            try
            {
                String title;
                // The title is just the app name when the number of disabled page indexes is one
                // less than the page count. For example, four pages with "1,2,3" disabled gives 3
                // == 4 - 1, which leaves a single page showing.
                if (getString(R.string.disabledPages).split(",").length == MediaItemStore.pages.size() - 1)
                {
                    title = getString(R.string.my_app_name);
                } else if (AppPreferences.readPref(this, "pref_tab_layout").equals("icon"))
                {
                    MediaItemStore.Page page = MediaItemStore.getPage(viewPager.getCurrentItem());
                    title = page != null ? String.format("%s - %s", getString(R.string.my_app_name), page.getTitle())
                            : getString(R.string.my_app_name);
                } else
                {
                    title = getString(R.string.my_app_name);
                }
                supportActionBar.setTitle(title);
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }
    }

    /**
     * Opens the folder picker over the store's folder list. On confirm it saves the excluded
     * folders, then starts a full reload through refreshData(false), then runs the optional
     * callback. The callback may be null, as it is when the dialog is opened from the options
     * menu.
     */
    public final void showHiddenFoldersDialog(OnDoneCallback callback)
    {
        new FolderPickerDialog(this, MediaItemStore.folderList, excludedFolders -> {
            AppPreferences.writePref(this, "pref_hidden_folders", excludedFolders);
            refreshData(false);
            if (callback != null) { callback.done(); }
        });
    }

    /**
     * Shows only the drawer group that belongs to the current page type, and sets every radio or
     * toggle item in that group from its stored preference. With skipDrawer false it also creates
     * the drawer toggle if needed and installs the item listener. Callers that only need the
     * checks redrawn pass true.
     */
    public final void updateMenuState(final Boolean skipDrawer)
    {
        final DrawerLayout drawer = findViewById(R.id.drawer_layout);

        MediaItemStore.Page page = MediaItemStore.getPage(viewPager.getCurrentItem());
        // If no page matches the current index, the drawer is left untouched and the listener is
        // not installed.
        if (page == null) { return; }
        if (page == MediaItemStore.folderPage)
        {
            navigationView.getMenu().setGroupVisible(R.id.folders_group_id, true);
            navigationView.getMenu().setGroupVisible(R.id.date_group_id, false);
            navigationView.getMenu().setGroupVisible(R.id.rating_group_id, false);
            navigationView.getMenu().setGroupVisible(R.id.map_group_id, false);

            // A stored value that matches none of the cases leaves both items with their previous
            // checks. The same holds for every switch below.
            switch ((String) AppPreferences.readPref(this, "pref_folder_view_mode"))
            {
                case "grid":
                    navigationView.getMenu().findItem(R.id.pref_folders_view_mode_grid).setChecked(true);
                    navigationView.getMenu().findItem(R.id.pref_folders_view_mode_list).setChecked(false);
                    break;
                case "list":
                    navigationView.getMenu().findItem(R.id.pref_folders_view_mode_grid).setChecked(false);
                    navigationView.getMenu().findItem(R.id.pref_folders_view_mode_list).setChecked(true);
                    break;
            }
            navigationView.getMenu().findItem(R.id.pref_folders_compact_view_mode).setChecked(
                    (Boolean) AppPreferences.readPref(this, "pref_folder_compact_view_mode"));
            // Checked whenever at least one folder is hidden. Tapping it opens the picker rather
            // than flipping a preference.
            navigationView.getMenu().findItem(R.id.pref_hidden_folders).setChecked(
                    ((ArrayList) AppPreferences.readPref(this, "pref_hidden_folders")).size() > 0);
            switch ((String) AppPreferences.readPref(this, "pref_folder_sort_order"))
            {
                case "asc":
                    navigationView.getMenu().findItem(R.id.pref_folders_sort_order_asc).setChecked(true);
                    navigationView.getMenu().findItem(R.id.pref_folders_sort_order_desc).setChecked(false);
                    break;
                case "desc":
                    navigationView.getMenu().findItem(R.id.pref_folders_sort_order_asc).setChecked(false);
                    navigationView.getMenu().findItem(R.id.pref_folders_sort_order_desc).setChecked(true);
                    break;
            }
        } else if (page == MediaItemStore.datePage)
        {
            navigationView.getMenu().setGroupVisible(R.id.folders_group_id, false);
            navigationView.getMenu().setGroupVisible(R.id.date_group_id, true);
            navigationView.getMenu().setGroupVisible(R.id.rating_group_id, false);
            navigationView.getMenu().setGroupVisible(R.id.map_group_id, false);

            switch ((String) AppPreferences.readPref(this, "pref_date_view_mode"))
            {
                case "grid":
                    navigationView.getMenu().findItem(R.id.pref_date_view_mode_grid).setChecked(true);
                    navigationView.getMenu().findItem(R.id.pref_date_view_mode_list).setChecked(false);
                    break;
                case "list":
                    navigationView.getMenu().findItem(R.id.pref_date_view_mode_grid).setChecked(false);
                    navigationView.getMenu().findItem(R.id.pref_date_view_mode_list).setChecked(true);
                    break;
            }
            navigationView.getMenu().findItem(R.id.pref_date_compact_view_mode).setChecked(
                    (Boolean) AppPreferences.readPref(this, "pref_date_compact_view_mode"));
            switch ((String) AppPreferences.readPref(this, "pref_date_group"))
            {
                case "day":
                    navigationView.getMenu().findItem(R.id.pref_date_group_day).setChecked(true);
                    navigationView.getMenu().findItem(R.id.pref_date_group_month).setChecked(false);
                    navigationView.getMenu().findItem(R.id.pref_date_group_year).setChecked(false);
                    break;
                case "month":
                    navigationView.getMenu().findItem(R.id.pref_date_group_day).setChecked(false);
                    navigationView.getMenu().findItem(R.id.pref_date_group_month).setChecked(true);
                    navigationView.getMenu().findItem(R.id.pref_date_group_year).setChecked(false);
                    break;
                case "year":
                    navigationView.getMenu().findItem(R.id.pref_date_group_day).setChecked(false);
                    navigationView.getMenu().findItem(R.id.pref_date_group_month).setChecked(false);
                    navigationView.getMenu().findItem(R.id.pref_date_group_year).setChecked(true);
                    break;
            }
            switch ((String) AppPreferences.readPref(this, "pref_date_sort_order"))
            {
                case "asc":
                    navigationView.getMenu().findItem(R.id.pref_date_sort_order_asc).setChecked(true);
                    navigationView.getMenu().findItem(R.id.pref_date_sort_order_desc).setChecked(false);
                    break;
                case "desc":
                    navigationView.getMenu().findItem(R.id.pref_date_sort_order_asc).setChecked(false);
                    navigationView.getMenu().findItem(R.id.pref_date_sort_order_desc).setChecked(true);
                    break;
            }
        } else if (page == MediaItemStore.ratingPage)
        {
            navigationView.getMenu().setGroupVisible(R.id.folders_group_id, false);
            navigationView.getMenu().setGroupVisible(R.id.date_group_id, false);
            navigationView.getMenu().setGroupVisible(R.id.rating_group_id, true);
            navigationView.getMenu().setGroupVisible(R.id.map_group_id, false);

            switch ((String) AppPreferences.readPref(this, "pref_rating_view_mode"))
            {
                case "grid":
                    navigationView.getMenu().findItem(R.id.pref_rating_view_mode_grid).setChecked(true);
                    navigationView.getMenu().findItem(R.id.pref_rating_view_mode_list).setChecked(false);
                    break;
                case "list":
                    navigationView.getMenu().findItem(R.id.pref_rating_view_mode_grid).setChecked(false);
                    navigationView.getMenu().findItem(R.id.pref_rating_view_mode_list).setChecked(true);
                    break;
            }
            navigationView.getMenu().findItem(R.id.pref_rating_compact_view_mode).setChecked(
                    (Boolean) AppPreferences.readPref(this, "pref_rating_compact_view_mode"));
            switch ((String) AppPreferences.readPref(this, "pref_rating_sort_order"))
            {
                case "asc":
                    navigationView.getMenu().findItem(R.id.pref_rating_sort_order_asc).setChecked(true);
                    navigationView.getMenu().findItem(R.id.pref_rating_sort_order_desc).setChecked(false);
                    break;
                case "desc":
                    navigationView.getMenu().findItem(R.id.pref_rating_sort_order_asc).setChecked(false);
                    navigationView.getMenu().findItem(R.id.pref_rating_sort_order_desc).setChecked(true);
                    break;
            }
        } else if (page == MediaItemStore.mapPage)
        {
            navigationView.getMenu().setGroupVisible(R.id.folders_group_id, false);
            navigationView.getMenu().setGroupVisible(R.id.date_group_id, false);
            navigationView.getMenu().setGroupVisible(R.id.rating_group_id, false);
            navigationView.getMenu().setGroupVisible(R.id.map_group_id, true);
            // The minimum rating item appears only when the data_provider resource is "local".
            navigationView.getMenu().findItem(R.id.pref_map_min_rating).setVisible(getString(R.string.data_provider).equals("local"));
            // All six map type items are cleared first, so a known stored type ends with exactly
            // one item checked and an unknown one with none.
            navigationView.getMenu().findItem(R.id.pref_map_type_Theme).setChecked(false);
            navigationView.getMenu().findItem(R.id.pref_map_type_NORMAL).setChecked(false);
            navigationView.getMenu().findItem(R.id.pref_map_type_SATELLITE).setChecked(false);
            navigationView.getMenu().findItem(R.id.pref_map_type_TERRAIN).setChecked(false);
            navigationView.getMenu().findItem(R.id.pref_map_type_HYBRID).setChecked(false);
            navigationView.getMenu().findItem(R.id.pref_map_type_MIDNIGHT_COMMANDER).setChecked(false);
            switch ((String) AppPreferences.readPref(this, "pref_map_type"))
            {
                case "Theme":
                    navigationView.getMenu().findItem(R.id.pref_map_type_Theme).setChecked(true);
                    break;
                case "NORMAL":
                    navigationView.getMenu().findItem(R.id.pref_map_type_NORMAL).setChecked(true);
                    break;
                case "SATELLITE":
                    navigationView.getMenu().findItem(R.id.pref_map_type_SATELLITE).setChecked(true);
                    break;
                case "TERRAIN":
                    navigationView.getMenu().findItem(R.id.pref_map_type_TERRAIN).setChecked(true);
                    break;
                case "HYBRID":
                    navigationView.getMenu().findItem(R.id.pref_map_type_HYBRID).setChecked(true);
                    break;
                case "MIDNIGHT_COMMANDER":
                    navigationView.getMenu().findItem(R.id.pref_map_type_MIDNIGHT_COMMANDER).setChecked(true);
                    break;
            }
            navigationView.getMenu().findItem(R.id.pref_map_never_cluster_diff_countries).setChecked(
                    (Boolean) AppPreferences.readPref(this, "pref_map_never_cluster_diff_countries"));
            // Checked when a minimum rating above zero is stored. The preference is read as a
            // Short.
            navigationView.getMenu().findItem(R.id.pref_map_min_rating).setChecked((Short) AppPreferences.readPref(this, "pref_map_min_rating") > 0);
            navigationView.getMenu().findItem(R.id.pref_open_zoom_switch).setChecked((Boolean) AppPreferences.readPref(this, "pref_open_zoom_switch"));
            navigationView.getMenu().findItem(R.id.pref_map_items).setChecked((Boolean) AppPreferences.readPref(this, "pref_map_items"));
            navigationView.getMenu().findItem(R.id.pref_map_heatmap).setChecked((Boolean) AppPreferences.readPref(this, "pref_map_heatmap"));
            switch ((String) AppPreferences.readPref(this, "pref_map_item_size"))
            {
                case "NORMAL":
                    navigationView.getMenu().findItem(R.id.pref_map_item_size_normal).setChecked(true);
                    navigationView.getMenu().findItem(R.id.pref_map_item_size_large).setChecked(false);
                    break;
                case "LARGE":
                    navigationView.getMenu().findItem(R.id.pref_map_item_size_normal).setChecked(false);
                    navigationView.getMenu().findItem(R.id.pref_map_item_size_large).setChecked(true);
                    break;
            }
        }
        // The upgrade item stays visible until the purchase code sets the static pro flag.
        navigationView.getMenu().findItem(R.id.action_pro).setVisible(!InAppPurchases.isPro);

        // Everything below wires the drawer itself and runs only on a full update.
        if (skipDrawer) { return; }

        // The toggle links the toolbar's home button to the drawer. Creating it only once keeps
        // repeated calls from stacking drawer listeners.
        if (drawerToggle == null)
        {
            drawerToggle = new ActionBarDrawerToggle(this, drawer, toolbar, R.string.open, R.string.close);
            drawer.addDrawerListener(drawerToggle);
            drawerToggle.syncState();
        }
        // Each item only writes its preference. The write triggers onSharedPreferenceChanged,
        // which applies the change and redraws the checks. Toggle items store the opposite of
        // their current check, and updateMenuState set that check from the stored value, so each
        // tap flips the setting. For example, a checked heatmap item writes false.
        navigationView.setNavigationItemSelectedListener(item -> {
            switch (item.getItemId())
            {
                case R.id.pref_folders_sort_order_asc:
                    AppPreferences.writePref(this, "pref_folder_sort_order", "asc");
                    break;
                case R.id.pref_folders_sort_order_desc:
                    AppPreferences.writePref(this, "pref_folder_sort_order", "desc");
                    break;
                case R.id.pref_folders_view_mode_grid:
                    AppPreferences.writePref(this, "pref_folder_view_mode", "grid");
                    break;
                case R.id.pref_folders_view_mode_list:
                    AppPreferences.writePref(this, "pref_folder_view_mode", "list");
                    break;
                case R.id.pref_folders_compact_view_mode:
                    AppPreferences.writePref(this, "pref_folder_compact_view_mode", !item.isChecked());
                    break;
                case R.id.pref_hidden_folders:
                    // Hidden folders go through the dialog instead of a direct write. Its callback
                    // redraws the checks once the choice is saved.
                    showHiddenFoldersDialog(() -> updateMenuState(true));
                    break;
                case R.id.pref_date_sort_order_asc:
                    AppPreferences.writePref(this, "pref_date_sort_order", "asc");
                    break;
                case R.id.pref_date_sort_order_desc:
                    AppPreferences.writePref(this, "pref_date_sort_order", "desc");
                    break;
                case R.id.pref_date_view_mode_grid:
                    AppPreferences.writePref(this, "pref_date_view_mode", "grid");
                    break;
                case R.id.pref_date_view_mode_list:
                    AppPreferences.writePref(this, "pref_date_view_mode", "list");
                    break;
                case R.id.pref_date_compact_view_mode:
                    AppPreferences.writePref(this, "pref_date_compact_view_mode", !item.isChecked());
                    break;
                case R.id.pref_date_group_day:
                    AppPreferences.writePref(this, "pref_date_group", "day");
                    break;
                case R.id.pref_date_group_month:
                    AppPreferences.writePref(this, "pref_date_group", "month");
                    break;
                case R.id.pref_date_group_year:
                    AppPreferences.writePref(this, "pref_date_group", "year");
                    break;
                case R.id.pref_rating_sort_order_asc:
                    AppPreferences.writePref(this, "pref_rating_sort_order", "asc");
                    break;
                case R.id.pref_rating_sort_order_desc:
                    AppPreferences.writePref(this, "pref_rating_sort_order", "desc");
                    break;
                case R.id.pref_rating_view_mode_grid:
                    AppPreferences.writePref(this, "pref_rating_view_mode", "grid");
                    break;
                case R.id.pref_rating_view_mode_list:
                    AppPreferences.writePref(this, "pref_rating_view_mode", "list");
                    break;
                case R.id.pref_rating_compact_view_mode:
                    AppPreferences.writePref(this, "pref_rating_compact_view_mode", !item.isChecked());
                    break;
                case R.id.pref_map_min_rating:
                    // The dialog starts from the stored minimum rating. Its result is written
                    // back, which again runs the preference listener.
                    new MinRatingDialog(
                            this,
                            (Short) AppPreferences.readPref(this, "pref_map_min_rating"),
                            newRating -> AppPreferences.writePref(this, "pref_map_min_rating", newRating));
                    break;
                case R.id.pref_map_type_Theme:
                    AppPreferences.writePref(this, "pref_map_type", "Theme");
                    break;
                case R.id.pref_map_type_NORMAL:
                    AppPreferences.writePref(this, "pref_map_type", "NORMAL");
                    break;
                case R.id.pref_map_type_SATELLITE:
                    AppPreferences.writePref(this, "pref_map_type", "SATELLITE");
                    break;
                case R.id.pref_map_type_TERRAIN:
                    AppPreferences.writePref(this, "pref_map_type", "TERRAIN");
                    break;
                case R.id.pref_map_type_HYBRID:
                    AppPreferences.writePref(this, "pref_map_type", "HYBRID");
                    break;
                case R.id.pref_map_type_MIDNIGHT_COMMANDER:
                    AppPreferences.writePref(this, "pref_map_type", "MIDNIGHT_COMMANDER");
                    break;
                case R.id.pref_map_never_cluster_diff_countries:
                    AppPreferences.writePref(this, "pref_map_never_cluster_diff_countries", !item.isChecked());
                    break;
                case R.id.pref_open_zoom_switch:
                    AppPreferences.writePref(this, "pref_open_zoom_switch", !item.isChecked());
                    break;
                case R.id.pref_map_items:
                    AppPreferences.writePref(this, "pref_map_items", !item.isChecked());
                    break;
                case R.id.pref_map_heatmap:
                    AppPreferences.writePref(this, "pref_map_heatmap", !item.isChecked());
                    break;
                case R.id.pref_map_item_size_large:
                    AppPreferences.writePref(this, "pref_map_item_size", "LARGE");
                    break;
                case R.id.pref_map_item_size_normal:
                    AppPreferences.writePref(this, "pref_map_item_size", "NORMAL");
                    break;
                case R.id.action_pro:
                    try
                    {
                        inAppPurchases.purchase(this);
                    } catch (Exception ex)
                    {
                        MyApplication.showError(ex);
                    }
                    break;
                case R.id.action_all_settings:
                    startActivity(new Intent(this, PreferencesAppActivity.class));
                    break;
                case R.id.action_feedback:
                    sendFeedbackEmail();
                    break;
            }
            // After the drawer closes, a check refresh is posted to the main looper. It runs after
            // this click has been fully handled, so the checks are redrawn from preferences and
            // not left in whatever state the click produced.
            drawer.closeDrawer(GravityCompat.START);
            new Handler().postDelayed(() -> updateMenuState(true), 1L);
            return true;
        });
    }

    /**
     * Switches the drawer header between the spinner and the done icon. LoadingStatus decides from
     * the three flags whether work is complete. The page event handlers below pass processing,
     * waiting-for-data or building-model as true.
     */
    public final void updateLoadingIndicator(Boolean isProcessing, Boolean isWaitingForData, Boolean isBuildingModel)
    {
        boolean isComplete = LoadingStatus.isComplete(this, isProcessing, isWaitingForData, isBuildingModel);

        if (isComplete)
        {
            progressBar.setVisibility(View.GONE);
            doneImageView.setVisibility(View.VISIBLE);
        } else
        {
            progressBar.setVisibility(View.VISIBLE);
            doneImageView.setVisibility(View.GONE);
        }
    }

    /**
     * Searches every stored item on a worker thread and shows the matches on the UI thread. If
     * something matches, the results are stored, sorted by date and opened, and a given search
     * view is cleared and collapsed. The intent path passes null and skips that step. If nothing
     * matches, only a warning toast appears.
     */
    public final void runSearch(String q, SearchView searchView)
    {
        MyApplication.showToast(getString(R.string.searching, q), "info");
        new Thread(() -> {
            Thread.currentThread().setName("Search");

            try
            {
                CopyOnWriteArrayList<MediaItem> searchResultsList = new CopyOnWriteArrayList<>();
                // allItems is a CopyOnWriteArrayList, so the loop walks a snapshot and does not
                // fail if a load changes the list at the same time.
                for (MediaItem item : MediaItemStore.allItems)
                {
                    if (SearchMatcher.matches(this, item, q)) { searchResultsList.add(item); }
                }
                // The finished list is handed to the UI thread in one piece, so the screen never
                // sees a partial result.
                runOnUiThread(() -> {
                    try
                    {
                        if (searchResultsList.size() > 0)
                        {
                            MyApplication.showToast(getString(R.string.search_x_results, String.valueOf(searchResultsList.size())), "success");
                            MediaItemStore.searchResults.setItems(searchResultsList);
                            MediaItemStore.searchResults.sortBy(MediaItemSorter.SortMode.DATE);
                            SearchResultsView.show(this, MediaItemStore.searchResults.getItems());

                            if (searchView != null)
                            {
                                searchView.setQuery("", false);
                                searchView.setIconified(true);
                            }
                        } else
                        {
                            MyApplication.showToast(getString(R.string.search_no_results), "warning");
                        }
                    } catch (Exception ex)
                    {
                        MyApplication.showError(ex);
                    }
                });
            } catch (Exception ex)
            {
                MyApplication.showError(ex);
            }
        }).start();
    }

    /**
     * Starts a full media load. It turns the spinner on first, then runs MediaLoadTask on the
     * thread pool. On success it starts the fix, new-items and photo-stream tasks and posts an
     * update. On failure it reacts to whichever of those tasks are still running.
     */
    public final void loadMediaItems()
    {
        // With true, refreshData only shows the spinner and does not call onRefresh, so this call
        // cannot loop back into loadMediaItems.
        refreshData(true);

        loadTask = new MediaLoadTask(this, result -> {
            // Cleared before anything else, so a later cancelLoad finds no finished task to
            // cancel.
            loadTask = null;
            if (result) {
                FixTask.start();
                NewItemsTask.start();
                PhotoStreamTask.start();
                EventBus.getDefault().post(new PhotoUpdateEvent(true, true, false, false, false, false));
            } else {
                // For each follow-up task that has not finished, an update with a single flag set
                // is posted and the spinner is stopped. If all three have finished, the last check
                // only stops the spinner.
                if (FixTask.getTask().getStatus() != AsyncTask.Status.FINISHED) {
                    EventBus.getDefault().post(new PhotoUpdateEvent(false, false, false, false, false, true));
                    stopRefreshing();
                }
                if (NewItemsTask.getTask().getStatus() != AsyncTask.Status.FINISHED) {
                    EventBus.getDefault().post(new PhotoUpdateEvent(false, false, false, false, true, false));
                    stopRefreshing();
                }
                if (PhotoStreamTask.getTask().getStatus() != AsyncTask.Status.FINISHED) {
                    EventBus.getDefault().post(new PhotoUpdateEvent(false, false, false, true, false, false));
                    stopRefreshing();
                }
                if (FixTask.getTask().getStatus() == AsyncTask.Status.FINISHED && NewItemsTask.getTask().getStatus() == AsyncTask.Status.FINISHED && PhotoStreamTask.getTask().getStatus() == AsyncTask.Status.FINISHED) {
                    stopRefreshing();
                }
            }
        });
        // THREAD_POOL_EXECUTOR lets this load run alongside other AsyncTasks instead of waiting in
        // the default serial queue.
        loadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Shows the refresh spinner and, when dataIsReady is false, starts loading through onRefresh.
     * A spinner that is already running is taken as a load in progress, so repeated calls do
     * nothing. For example, refreshData(false) turns the spinner on and calls onRefresh. That
     * calls loadMediaItems, whose refreshData(true) returns at the first check.
     */
    public void refreshData(Boolean dataIsReady)
    {
        if (swipeRefreshLayout != null && swipeRefreshLayout.isRefreshing()) { return; } // If the spinner is already spinning, no need for another one.
        if (swipeRefreshLayout != null) { swipeRefreshLayout.setRefreshing(true); }
        if (!dataIsReady) { onRefresh(); }
    }

    /**
     * Entry point for both the pull gesture and refreshData(false). Only the "local" provider is
     * supported, and any other value throws NotImplementedError. Without storage permission the
     * spinner is stopped and the permission is requested. The answer arrives in
     * onRequestPermissionsResult under code 1, which then starts the load.
     */
    @Override
    public void onRefresh()
    {
        String dataProvider = getString(R.string.data_provider);
        if (!dataProvider.equals("local")) { throw new NotImplementedError(dataProvider + " not supported"); }
        if (!isStoragePermissionMissing())
        {
            loadMediaItems();
        } else
        {
            stopRefreshing();
            requestStoragePermission();
        }
    }

    /**
     * Wraps cancelLoad so that an exception becomes an error message instead of propagating. The
     * logout menu action uses it.
     */
    public void cancelLoadSafely()
    {
        try
        {
            cancelLoad();
        } catch (Exception ex)
        {
            MyApplication.showError(ex);
        }
    }

    /**
     * Opens the store's developer page, built from the google_dev_id resource. If no app can
     * handle the view intent, the exception is shown as an error.
     */
    public final void openDeveloperApps()
    {
        try
        {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("https://play.google.com/store/apps/dev?id=" + getString(R.string.google_dev_id)));
            startActivity(intent);
        } catch (Exception ex)
        {
            MyApplication.showError(ex);
        }
    }

    /**
     * When Android reports that a rationale should be shown, which usually follows an earlier
     * denial, a snackbar that stays until acted on sends the user to the app settings. Otherwise
     * the system dialog is requested with code 1, which onRequestPermissionsResult handles.
     */
    public void requestStoragePermission()
    {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE))
        {
            Snackbar snackbar = Snackbar.make(viewPager, getString(R.string.permission_needed_external_storage), Snackbar.LENGTH_INDEFINITE);
            snackbar.setAction(getString(R.string.action_settings), view -> {
                snackbar.dismiss();
                PermissionHelper.openSettings(this);
            });
            snackbar.show();
        } else // Contextual permission dialog not needed, just request it.
        {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        }
    }

    /**
     * cancel(true) interrupts the load's worker if it is running. When no load exists, loadTask is
     * null, and the NullPointerException is ignored, so the method can be called at any time. The
     * spinner is stopped and a cancelled toast shown only when it was spinning.
     */
    public void cancelLoad()
    {
        // Cancels the running load task, if any.
        try
        {
            loadTask.cancel(true);
            loadTask = null;
        } catch (NullPointerException ex) { } // Ignore.
        catch (Exception ex) {ex.printStackTrace(); }

        if (swipeRefreshLayout != null)
        {
            if (swipeRefreshLayout.isRefreshing()) // If it's already spinning.
            {
                stopRefreshing();
                MyApplication.showResourceToast(R.string.cancelled, "success");
            }
        }
    }

    /**
     * Shows the camera button unless pref_hide_fabs2 is set. The preference listener calls it
     * again when that key changes, so it handles both showing and hiding.
     */
    public final void setupCameraFab()
    {
        if (!(Boolean) AppPreferences.readPref(this, "pref_hide_fabs2"))
        {
            fab.show();
            fab.setOnClickListener(view -> {
                Intent envShot = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                try
                {
                    // Launch the camera app itself rather than a capture request.
                    ResolveInfo mInfo = getPackageManager().resolveActivity(envShot, 0);
                    Intent camera = new Intent();
                    camera.setComponent(new ComponentName(mInfo.activityInfo.packageName, mInfo.activityInfo.name));
                    camera.setAction(Intent.ACTION_MAIN);
                    camera.addCategory(Intent.CATEGORY_LAUNCHER);
                    startActivity(camera);
                } catch (Exception ex)
                {
                    MyApplication.showError(ex);
                }
            });
        } else
        {
            fab.hide();
        }
    }

    /**
     * Purchase results are offered to the billing helper before the base class sees them.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        inAppPurchases.handleActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Handles the back press in a fixed order. An open drawer is closed first. Otherwise the
     * current page's content may consume the press, and only a press it does not consume reaches
     * the base class, which finishes the activity. If no page matches the current index, the press
     * is dropped.
     */
    @Override
    public void onBackPressed()
    {
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        if ((drawer != null) && drawer.isDrawerOpen(GravityCompat.START)) { drawer.closeDrawer(GravityCompat.START); } else
        {
            MediaItemStore.Page page = MediaItemStore.getPage(viewPager.getCurrentItem());
            // The page gets the first chance to consume the back press.
            if (page != null && !page.getContent().handleBackPressed()) { super.onBackPressed(); }
        }
    }

    /**
     * Portrait and landscape both post the same SettingsChangedEvent. Any other orientation value
     * posts nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);
        switch (newConfig.orientation)
        {
            case Configuration.ORIENTATION_LANDSCAPE:
                EventBus.getDefault().post(new SettingsChangedEvent());
                break;
            case Configuration.ORIENTATION_PORTRAIT:
                EventBus.getDefault().post(new SettingsChangedEvent());
                break;
            default:
                break;
        }
    }

    /**
     * Builds the screen in a set order. Pages are enabled or disabled before the pager adapter is
     * created. Views are assigned before any listener can use them. Tabs are created before their
     * icons are set, and the startup page is chosen last. EventBus registration comes after all of
     * this, so the subscriber methods, which read the pager and the refresh layout, are not called
     * before those fields exist.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        logScreen("main");
        super.onCreate(savedInstanceState);
        // Published right after the base setup, so other components can reach this activity during
        // the rest of onCreate.
        instance = this;

        // In the single-map layout without an overview, the window may draw under the system bars.
        // On API 26 and later the navigation bar is also switched to its light style. A failure
        // here is only logged.
        if (getResources().getBoolean(R.bool.only_one_map_mode) && !getResources().getBoolean(R.bool.show_overview_in_map))
        {
            try // Let the layout extend beyond the screen decorations.
            {
                getWindow().setFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS, WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    View decorView = getWindow().getDecorView();
                    int uiOptions = View.SYSTEM_UI_FLAG_LIGHT_NAVIGATION_BAR;
                    decorView.setSystemUiVisibility(uiOptions);
                }
            } catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(this);
        sp.registerOnSharedPreferenceChangeListener(this);

        // Get pages.
        String mDisabledPages = getString(R.string.disabledPages);
        List<String> disabledPages;
        // The resource lists page indexes separated by commas. For example, "2,3" disables pages 2
        // and 3. A zero-length resource takes the else branch and disables nothing.
        if (mDisabledPages.length() != 0) { disabledPages = Arrays.asList(mDisabledPages.split(",")); } else { disabledPages = new ArrayList<>(); }

        int numPagesDisabled = disabledPages.size();
        // Number of visible pages. For example, four pages with two disabled gives 2. It is used
        // below to hide the tab strip and to clamp the startup page.
        int numPagesEnabled = MediaItemStore.pages.size() - numPagesDisabled;

        // Re-enable all of them.
        for (int i = 0; i < MediaItemStore.pages.size(); i++) { MediaItemStore.pages.get(i).setEnabled(true); }

        if (disabledPages.size() > 0)
        {
            for (String pageIndex : disabledPages)
            {
                // An index that matches no page is skipped.
                MediaItemStore.Page page = MediaItemStore.getPage(Integer.valueOf(pageIndex));
                if (page != null) { page.setEnabled(false); }
            }
        }
        setContentView(R.layout.drawer);
        navigationView = findViewById(R.id.drawer);
        toolbar = findViewById(R.id.toolbar);
        appBarLayout = findViewById(R.id.appBarLayout);
        swipeRefreshLayout = findViewById(R.id.swipeContainer);
        viewPager = findViewById(R.id.view_pager);
        tabLayout = findViewById(R.id.tabs);
        adView = findViewById(R.id.adView);
        fab = findViewById(R.id.main_fab);

        // The loading indicator sits in the first header view of the drawer. Both the spinner and
        // the done icon open the background process view when tapped.
        progressBar = navigationView.getHeaderView(0).findViewById(R.id.backgroundProcessProgressBar);
        doneImageView = navigationView.getHeaderView(0).findViewById(R.id.backgroundProcessDoneImageView);

        setSupportActionBar(toolbar);

        // Position the swipe to refresh spinner relative to the screen height.
        Display display = getWindowManager().getDefaultDisplay();
        Point size = new Point();
        display.getSize(size);
        int height = size.y;

        // The spinner starts 250 px above the top and comes to rest a ninth of the screen height
        // down. On a display 1920 px tall that is 213 px.
        swipeRefreshLayout.setProgressViewOffset(false, -250, height / 9);
        // If the static store is not loaded, the process has started fresh, so a full reload
        // begins. After a recreate with the data still in memory, nothing is reloaded.
        if (!MediaItemStore.loaded)
        {
            Log.d("LEVLOG", "The application was just stared or has been terminated. Reloading data...");
            refreshData(false);
        }

        progressBar.setOnClickListener(v -> LoadingStatus.showBackgroundProcess(this));
        doneImageView.setOnClickListener(v -> LoadingStatus.showBackgroundProcess(this));

        // Sets the indicator's starting state before any page event arrives.
        updateLoadingIndicator(false, false, false);

        // When only one page is enabled, the tab strip is hidden.
        if (numPagesEnabled == 1) { findViewById(R.id.tabs).setVisibility(View.GONE); }

        // A limit of 99 keeps the pages alive off screen, so switching tabs does not rebuild their
        // content.
        viewPager.setOffscreenPageLimit(99);
        viewPager.addOnPageChangeListener(this);
        viewPager.addOnPageChangeListener(new PageTabListener(this));

        try
        {
            // The purchase callback does all its work through runOnUiThread, so it can be called
            // from any thread. It hides the ad view and the pro item, then redraws the drawer
            // checks.
            inAppPurchases = new InAppPurchases(purchased -> runOnUiThread(() -> {
                if (null != adView && adView.getVisibility() != View.GONE) { adView.setVisibility(View.GONE); }
                if (null != optionsMenu)
                {
                    MenuItem item = optionsMenu.findItem(R.id.action_pro);
                    if (item != null) { item.setVisible(false); }
                }
                updateMenuState(true);
                // If this activity is in the foreground, any open details activity is finished.
                if (isForeground)
                {
                    Activity detailsActivity = DetailsAppActivity.instance;
                    if (detailsActivity != null)
                    {
                        try { detailsActivity.finish(); } catch (Exception e) { e.printStackTrace(); }
                    }
                }
                // The rating prompt appears 2 s after the first callback, and only when that
                // callback reports a purchase. ratingShown is then set whether or not a purchase
                // was reported, so later callbacks on this activity never prompt.
                if (!ratingShown && purchased)
                {
                    new Handler().postDelayed(
                            () -> DialogHelper.showRatingPrompt(
                            this,
                            getString(R.string.action_rating_support),
                            (dialog, which) -> {    // Open market to rate the app.
                                StoreHelper.openStore(this);
                                RatingReminder.markRated(this);
                            }),
                            2000L);
                }

                ratingShown = true;
            }));

            // The purchase query runs off the UI thread. Ads are shown only after it returns, and
            // only if the pro flag is still unset.
            new Thread(() -> {
                Thread.currentThread().setName("getInAppPurchases");
                inAppPurchases.queryPurchases();

                runOnUiThread(() -> {
                    try { if (!InAppPurchases.isPro) { AdHelper.show(this, adView); } } catch (Exception ex) { ex.printStackTrace(); }
                });
            }).start();
        } catch (Exception ex) { ex.printStackTrace(); }
        pagerAdapter = new MainPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);

        // The tabs are created from the adapter here, so setupTabs, which sets an icon on each
        // tab, has to run after this line.
        tabLayout.setupWithViewPager(viewPager);

        // -1 means "reopen the last page", which is taken from pref_last_active_page as written by
        // updatePageState.
        int defaultPageIndex = (int) AppPreferences.readPref(this, "pref_default_page");
        if (defaultPageIndex == -1)
        { defaultPageIndex = (int) AppPreferences.readPref(this, "pref_last_active_page"); }

        // With one page enabled, the startup page is always index 0.
        if (numPagesEnabled == 1 && defaultPageIndex != 0)
        {
            defaultPageIndex = 0; // Display the very first page as this is the only page enabled.
        }

        // Clamps the index to the last enabled page. For example, a saved index of 5 with three
        // pages enabled becomes 2.
        if (defaultPageIndex >= numPagesEnabled)
        {
            defaultPageIndex = numPagesEnabled - 1; // Lock at the activated tabs.
        }
        // Set the startup page based on preferences.
        viewPager.setCurrentItem(defaultPageIndex);
        // onPageSelected is called directly because ViewPager does not notify listeners when
        // setCurrentItem keeps the same item, such as index 0 at startup. If the listener did
        // fire, the currentPage guard stops a second run.
        onPageSelected(defaultPageIndex);
        updatePageState(defaultPageIndex);
        setupTabs();
        // Swipe to refresh config.
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        // Converts 200 dp to pixels. At density 3 the pull has to travel 600 px.
        int someOffset = (int) ((200) * metrics.density); // 200dp pull distance to trigger a refresh.
        swipeRefreshLayout.setDistanceToTriggerSync(someOffset);
        swipeRefreshLayout.setOnRefreshListener(this);
        setupCameraFab();

        // Registered only after the views and the adapter exist, since the handlers use them. It
        // is unregistered in onDestroy.
        EventBus.getDefault().register(this);
        if (RatingReminder.shouldShow()) { StoreHelper.initAds(this); }

        // A search query carried by the launch intent runs right away.
        handleSearchIntent(getIntent());
    }

    public ThumbnailUris toPageItem(MediaItem thumb) { return null; }

    /**
     * Runs the search held in the search_query extra and dismisses the notification whose id is in
     * notification_id. If that extra is missing, -1 is used. The id is read from getIntent(), not
     * from the argument.
     */
    public final void handleSearchIntent(Intent intent)
    {
        if (intent != null && intent.hasExtra("search_query"))
        {
            String q = intent.getStringExtra("search_query");

            NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
            int notificationId = this.getIntent().getIntExtra("notification_id", -1);
            mNotificationManager.cancel(notificationId);

            Log.d("LEVLOG", String.format("Searching '%s'...", q));
            runSearch(q, null);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu)
    {
        getMenuInflater().inflate(R.menu.menu_main, menu);
        optionsMenu = menu;
        // If the first purchase callback has already run, purchases are queried again. The
        // callback then hides the pro item in this newly inflated menu, because optionsMenu now
        // points to it.
        if (ratingShown)
        {
            if (inAppPurchases != null) { try { inAppPurchases.queryPurchases(); } catch (Exception ex) { ex.printStackTrace(); } } // Reflect the pro version status.
        }

        // Associate searchable configuration with the SearchView.
        SearchManager searchManager = (SearchManager) getSystemService(Context.SEARCH_SERVICE);
        MenuItem menuItem = menu.findItem(R.id.menu_item_search);
        SearchView searchView = (SearchView) menuItem.getActionView();
        if (searchView != null)
        {
            if (searchManager != null) { searchView.setSearchableInfo(searchManager.getSearchableInfo(getComponentName())); }

            // When the search icon is tapped, a toast describing what the search matches on
            // appears one second later.
            searchView.setOnSearchClickListener(view -> new Handler().postDelayed(
                    () -> MyApplication.showToast("Search using " + SearchMatcher.getSearchDescription(), "info"), 1000L));
            searchView.setOnQueryTextListener(new SearchQueryListener(this, searchView));
        } else { MyApplication.showError(new Exception("Search not available")); }
        return true;
    }

    /**
     * Undoes the EventBus and preference registrations from onCreate and clears the static handle,
     * so nothing keeps delivering to a destroyed activity.
     */
    @Override
    public void onDestroy()
    {
        EventBus.getDefault().unregister(this);
        PreferenceManager.getDefaultSharedPreferences(this).unregisterOnSharedPreferenceChangeListener(this);
        instance = null;
        super.onDestroy();
    }

    /**
     * With priority 1, these handlers run before default-priority subscribers on the same posting
     * thread. A non-silent update shows the spinner through refreshData(true) but does not start a
     * new load.
     */
    @Subscribe(priority = 1)
    public void onEvent(PhotoUpdateEvent event)
    {
        if (!event.isSilent()) { refreshData(true); }
        updateLoadingIndicator(false, false, false);
    }

    /**
     * Collects updates into one event. The first becomes the pending event, and later ones merge
     * into it until onResume posts it.
     */
    @Subscribe(priority = 1)
    public void onEvent(PendingUpdateEvent event)
    {
        if (pendingEvent == null) { pendingEvent = event; } else { pendingEvent.merge(event); }
    }

    /**
     * The page events set the indicator flags. Ready means waiting for data, loaded means building
     * the model and loading means processing. Hidden, cleared and reset report nothing in
     * progress.
     */
    @Subscribe(priority = 1)
    public void onEvent(PageReadyEvent event) { updateLoadingIndicator(false, true, false); }

    @Subscribe(priority = 1)
    public void onEvent(PageHiddenEvent event) { updateLoadingIndicator(false, false, false); }

    @Subscribe(priority = 1)
    public void onEvent(PageLoadedEvent event) { updateLoadingIndicator(false, false, true); }

    @Subscribe(priority = 1)
    public void onEvent(PageClearedEvent event) { updateLoadingIndicator(false, false, false); }

    @Subscribe(priority = 1)
    public void onEvent(PageLoadingEvent event) { updateLoadingIndicator(true, false, false); }

    @Subscribe(priority = 1)
    public void onEvent(PageResetEvent event) { updateLoadingIndicator(false, false, false); }

    /**
     * Checks the indicator again. The spinner is stopped only when the device is online and it is
     * spinning; offline, the spinner keeps running.
     */
    @Subscribe(priority = 1)
    public void onEvent(RefreshRequestEvent event)
    {
        MediaItemStore.Page page = MediaItemStore.getPage(viewPager.getCurrentItem());
        if (page == null) { return; }
        updateLoadingIndicator(false, false, false);
        if (swipeRefreshLayout != null)
        {
            if (LoadingStatus.isOnline() && swipeRefreshLayout.isRefreshing())
            {
                stopRefreshing();
            }
        }
    }

    @Subscribe(priority = 1)
    public void onEvent(ShowMapPageEvent event)
    {
        // If indexOf throws UnsupportedOperationException, the pager stays on its current page.
        try { viewPager.setCurrentItem(MediaItemStore.indexOf(MediaItemStore.mapPage)); } catch (UnsupportedOperationException ex) { }
    }

    @Subscribe(priority = 1)
    public void onEvent(ShowPageEvent event)
    {
        // Same as the map case: a page that indexOf rejects leaves the pager where it is.
        try { viewPager.setCurrentItem(MediaItemStore.indexOf(event.page)); } catch (UnsupportedOperationException ex) { }
    }

    @Override
    public void onNewIntent(Intent intent)
    {
        // setIntent has to run first, because handleSearchIntent reads the notification id through
        // getIntent().
        setIntent(intent);
        handleSearchIntent(intent);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem aItem)
    {
        // Every handled item returns true, and unknown ids go to the base class.
        switch (aItem.getItemId())
        {
            case R.id.action_hidden_folders:
                showHiddenFoldersDialog(null);
                return true;
            case R.id.wallpaper_slideshow:
                Intent multiWallpaperIntent = new Intent(this, WallpaperSlideshowAppActivity.class);
                startActivity(multiWallpaperIntent);
                return true;
            case R.id.action_preferences:
                Intent settings = new Intent(this, PreferencesAppActivity.class);
                startActivity(settings);
                return true;
            case R.id.action_open_external_app:
                // The external app is launched if it is installed. Otherwise its store page, taken
                // from external_app_url, is opened in a new task.
                Intent launchExternal = getPackageManager().getLaunchIntentForPackage(getString(R.string.external_app_package_name));
                if (launchExternal != null)
                { // Open the target app if it's installed.
                    startActivity(launchExternal);
                } else { // Open its corresponding store page if it's not.
                    launchExternal = new Intent(Intent.ACTION_VIEW);
                    launchExternal.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    launchExternal.setData(Uri.parse(getString(R.string.external_app_url)));
                    startActivity(launchExternal);
                }
                return true;
            case R.id.action_more_apps:
                openDeveloperApps();
                return true;
            case R.id.menu_item_rating:
                StoreHelper.openStore(this);
                return true;
            case R.id.menu_item_about:
                new AboutDialog(this);
                return true;
            case R.id.menu_item_feedback:
                sendFeedbackEmail();
                return true;
            case R.id.action_revoke_google_api_permission:
                try
                {
                    Intent googleIntent = new Intent(Intent.ACTION_VIEW);
                    googleIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    googleIntent.setData(Uri.parse(getString(R.string.revoke_google_api_permission_url)));
                    startActivity(googleIntent);
                } catch (Exception ex)
                {
                    MyApplication.showError(ex);
                }
                return true;
            case R.id.action_cache_all_photos_locally:
                final CopyOnWriteArrayList<MediaItem> prefetchList = MediaItemStore.allItems;
                // The progress task is sized by the number of items, and CacheAllCallback receives
                // the same list.
                new ProgressTask(this, new CacheAllCallback(this, prefetchList), prefetchList.size(), R.string.loading, true).start();
                return true;
            case R.id.action_reload:
                refreshData(false);
                return true;
            case R.id.action_logout:
                // The logout item only cancels the running load and reports any error.
                cancelLoadSafely();
                return true;
            case R.id.action_pro:
                try
                {
                    inAppPurchases.purchase(this);
                } catch (Exception ex)
                {
                    MyApplication.showError(ex);
                }
                return true;
            default:
                return super.onOptionsItemSelected(aItem);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * The last page handled by onPageSelected. It starts at -1 so the first selection, even of
     * index 0, is not skipped.
     */
    public int currentPage = -1;
    @Override
    public void onPageSelected(int position)
    {
        // The same position can arrive twice, once from the startup call in onCreate and once from
        // the pager listener. This guard lets it run only once.
        if(currentPage == position) { return; } // Prevent firing again for the same page.
        currentPage = position;
        // The page is looked up from the pager's current item, while the map check below uses the
        // position argument.
        MediaItemStore.Page page = MediaItemStore.getPage(viewPager.getCurrentItem());
        if (page == null) { return; }
        fab.show();
        // MapPageEvent is posted only for the map page, one second later through a Handler on the
        // main looper.
        if (pagerAdapter.isMapPage(position)) new Handler().postDelayed(() -> EventBus.getDefault().post(new MapPageEvent()), 1000L);
        // A page switch runs the full menu update, which creates the drawer toggle the first time
        // and installs the item listener.
        updateMenuState(false);
        SectionsPage.refresh();
    }
    @Override
    public void onPause()
    {
        super.onPause();
        // The application-wide enabled flag stays false while this activity is paused and is set
        // back to true in onResume.
        MyApplication.isEnabled = false;
    }
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults)
    {
        // Code 1 is the storage request from requestStoragePermission, and code 2 is handled as a
        // location request. Both cases check the permission state itself rather than grantResults.
        // Any other code goes to the base class.
        switch (requestCode)
        {
            case 1:
            {
                // If storage is granted, the load starts directly. If it is denied, an error toast
                // explains what is needed and nothing loads.
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED))
                { loadMediaItems(); } else
                {
                    MyApplication.showToast(getString(R.string.permission_denied) + ". " + getString(R.string.permission_needed_external_storage), "error");
                }
                break;
            }
            // A granted location permission is announced with LocationPermissionEvent. A denial
            // shows a short error toast.
            case 2:
            {
                // Received the result of a location permission request.
                if ((ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED))
                { EventBus.getDefault().post(new LocationPermissionEvent()); } else
                {
                    MyApplication.showToast(getString(R.string.permission_denied), "error");
                }
                break;
            }
            default:
            {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                break;
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MyApplication.isEnabled = true;
        // Updates gathered while paused are replayed as one PhotoUpdateEvent built from the merged
        // pending event.
        if (pendingEvent != null)
        {
            EventBus.getDefault().post(new PhotoUpdateEvent(pendingEvent));
            pendingEvent = null;
        }
    }

    /**
     * Turns each changed key into the narrowest reaction. Theme keys recreate the activity. Map
     * display keys post map events or a PhotoUpdateEvent with one flag set. Ordering keys reload
     * the affected list first. View mode keys post a ReloadEvent, and filter keys reload
     * everything. Any handled key then redraws the drawer checks, and unknown keys do nothing.
     */
    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key)
    {
        boolean filterRefreshed = false;
        // While skip_prefs_trigger is true, every change is ignored, including the drawer check
        // refresh.
        if ((boolean) AppPreferences.readPref(this, "skip_prefs_trigger")) { return; }

        switch (key)
        {
            case "pref_dark_theme":
            case "pref_color":
            case "pref_tab_layout":
                // The theme is applied and the activity is recreated, which rebuilds the views and
                // tabs with the new style.
                applyTheme(this);
                recreate();
                filterRefreshed = true;
                break;
            case "pref_map_type":
                EventBus.getDefault().post(new MapTypeChangedEvent());
                filterRefreshed = true;
                break;
            case "pref_map_never_cluster_diff_countries":
                EventBus.getDefault().post(new PhotoUpdateEvent(false, false, false, false, false, true));
                filterRefreshed = true;
                break;
            case "pref_restrict_start_date":
            case "pref_restrict_end_date":
                // Changing a restriction date while date restriction is off only shows a reminder
                // toast. When restriction is on, there is no break, so the case falls through to
                // the full reload below.
                if (!(boolean) AppPreferences.readPref(this, "pref_restrict_date"))
                {
                    MyApplication.showResourceToast(R.string.dont_forget_to_set_the_checkbox, "info");
                    filterRefreshed = true;
                    break;
                }
            case "pref_map_estimated_location":
            case "pref_restrict_date":
            case "pref_folder_to_scan":
                // The running load is cancelled before the location list cache is cleared, and
                // refreshData(false) then starts a new load that builds from the cleared cache.
                cancelLoad();
                MediaItemListCache.clearCache();
                refreshData(false);
                filterRefreshed = true;
                break;
            case "pref_map_min_rating":
                EventBus.getDefault().post(new PhotoUpdateEvent(false, false, false, false, false, true));
                filterRefreshed = true;
                break;
            case "pref_map_item_size":
                EventBus.getDefault().post(new MapItemSizeChangedEvent());
                filterRefreshed = true;
                break;
            case "pref_map_items":
            case "pref_map_heatmap":
                EventBus.getDefault().post(new PhotoUpdateEvent(false, false, false, false, false, true));
                filterRefreshed = true;
                break;
            case "pref_folder_sort_order":
            case "pref_folder_item_sort_mode":
            case "pref_folder_item_sort_order":
            case "pref_folder_compact_view_mode":
                // The folder list is reloaded before the update event is posted, so subscribers
                // that handle the event read the new order. The date and rating cases below follow
                // the same order.
                MediaItemStore.folderList.reload();
                EventBus.getDefault().post(new PhotoUpdateEvent(false, false, false, true, false, false));
                filterRefreshed = true;
                break;
            // Each view mode key posts a ReloadEvent with one flag set, in the slot order date,
            // folder, rating. Column count and grayscale set all three flags.
            case "pref_folder_view_mode":
                EventBus.getDefault().post(new ReloadEvent(false, true, false));
                filterRefreshed = true;
                break;
            case "pref_date_sort_order":
            case "pref_date_item_sort_mode":
            case "pref_date_item_sort_order":
            case "pref_date_compact_view_mode":
                MediaItemStore.dateList.reload();
                EventBus.getDefault().post(new PhotoUpdateEvent(false, false, true, false, false, false));
                filterRefreshed = true;
                break;
            case "pref_date_view_mode":
                EventBus.getDefault().post(new ReloadEvent(true, false, false));
                filterRefreshed = true;
                break;
            case "pref_date_group":
                EventBus.getDefault().post(new PhotoUpdateEvent(false, false, true, false, false, false));
                filterRefreshed = true;
                break;
            case "pref_rating_sort_order":
            case "pref_rating_item_sort_mode":
            case "pref_rating_item_sort_order":
            case "pref_rating_compact_view_mode":
                MediaItemStore.ratingList.reload();
                EventBus.getDefault().post(new PhotoUpdateEvent(false, false, false, false, true, false));
                filterRefreshed = true;
                break;
            case "pref_rating_view_mode":
                EventBus.getDefault().post(new ReloadEvent(false, false, true));
                filterRefreshed = true;
                break;
            case "pref_num_columns":
                EventBus.getDefault().post(new ReloadEvent(true, true, true));
                filterRefreshed = true;
                break;
            case "pref_grayscale_mode":
                // Grayscale also resets SectionsState.needsRefresh before the full reload event.
                SectionsState.needsRefresh = false;
                EventBus.getDefault().post(new ReloadEvent(true, true, true));
                filterRefreshed = true;
                break;
            case "pref_hide_fabs2":
                setupCameraFab();
                filterRefreshed = true;
                break;
            case "pref_confirm_delete":
            case "pref_show_photo_stream":
                EventBus.getDefault().post(new SettingsChangedEvent());
                filterRefreshed = true;
                break;
        }
        // Keeps the drawer checks in line with preferences changed from anywhere, including the
        // settings screen.
        if (filterRefreshed) { updateMenuState(true); }
    }

    /**
     * onRefresh checks this before every load. The storage permission is the one requested with
     * code 1.
     */
    public boolean isStoragePermissionMissing()
    {
        return (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED);
    }

    /**
     * The mailto URI with the address from the mail resource restricts the chooser to email apps.
     * The subject comes from FeedbackHelper.
     */
    public final void sendFeedbackEmail()
    {
        String subject = FeedbackHelper.buildSubject(this);
        Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.fromParts("mailto", getResources().getString(R.string.mail), null));
        intent.putExtra(Intent.EXTRA_SUBJECT, subject);
        startActivity(Intent.createChooser(intent, getResources().getString(R.string.action_feedback)));
    }

    /**
     * In icon mode each tab gets its page's icon, resolved from a theme attribute so that it
     * matches the current theme. Otherwise the tabs are centred. This must run after
     * setupWithViewPager has created the tabs, as onCreate does.
     */
    public final void setupTabs()
    {
        if (AppPreferences.readPref(this, "pref_tab_layout").equals("icon"))
        {
            tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
            for (int i = 0; i < tabLayout.getTabCount(); i++)
            {
                MediaItemStore.Page page = MediaItemStore.getPage(i);
                if (page != null)
                {
                    int iconRef = page.getIconAttr();
                    TypedArray typedArray = obtainStyledAttributes(new int[]{iconRef});

                    Drawable icon = typedArray.getDrawable(0);

                    if (icon != null)
                    {
                        TabLayout.Tab tab = tabLayout.getTabAt(i);
                        if (tab != null) { tab.setIcon(icon); }
                    }
                    // The TypedArray is recycled for every page, whether or not it held an icon.
                    typedArray.recycle();
                }
            }
        } else { tabLayout.setTabGravity(TabLayout.GRAVITY_CENTER); }
    }

    /**
     * Hides the pull-to-refresh spinner. It does nothing while the refresh layout has not been
     * found yet.
     */
    public void stopRefreshing()
    {
        if (swipeRefreshLayout != null)
        {
            swipeRefreshLayout.setRefreshing(false);
        }
    }
}
