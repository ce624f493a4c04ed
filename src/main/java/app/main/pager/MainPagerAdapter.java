/*
 * Builds the main pager from MediaItemStore.enabledPages(), asking the store again on every call,
 * so the count, fragments, titles and map check follow its current list. The map page gets a new
 * MapPage, which is also stored as that page's content. Every other page gets a SectionFragment
 * whose arguments name its data holder.
 */
package app.main.pager;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.obvevex.photos.MyApplication;

import app.main.data.store.MediaItemStore;
import app.photos.sections.SectionFragment;
import app.prefs.AppPreferences;

/**
 * One fragment per enabled page of the store, in the store's order: section pages and the map.
 */
public class MainPagerAdapter extends FragmentPagerAdapter {

    public MainPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        return MediaItemStore.enabledPages().size();
    }

    @Override
    public Fragment getItem(int position) {
        MediaItemStore.Page page = MediaItemStore.enabledPages().get(position);
        // Identity comparison: only the store's single mapPage object is treated as the map.
        if (page == MediaItemStore.mapPage) {
            MapPage mapPage = new MapPage();
            // Recording the fragment on the page lets code that holds the page reach the live
            // MapPage.
            page.content = mapPage;
            return mapPage;
        }
        Bundle arguments = new Bundle();
        // Bundle arguments carry only plain values, so the fragment gets the holder's id and looks
        // the holder up itself.
        arguments.putInt("dataHolderId", page.holder.getId());
        arguments.putBoolean("isMainView", true);
        arguments.putInt("pagePosition", position);
        SectionFragment fragment = new SectionFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    /**
     * Tabs carry the page title unless pref_tab_layout is "icon".
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // When the preference is unset, "icon".equals(null) is false, so the titles are shown.
        if ("icon".equals(AppPreferences.readPref(MyApplication.getInstance(), "pref_tab_layout"))) return null;
        return MediaItemStore.enabledPages().get(position).getTitle();
    }

    /**
     * Throws IndexOutOfBoundsException past the enabled pages.
     */
    public boolean isMapPage(int position) {
        return MediaItemStore.enabledPages().get(position) == MediaItemStore.mapPage;
    }
}
