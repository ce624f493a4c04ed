package app.main.pager.sections;

import app.main.data.store.MediaItemStore;
import app.main.events.RefreshRequestEvent;
import app.main.events.ReloadEvent;
import app.main.events.SettingsChangedEvent;
import app.photos.events.SectionsLoadedEvent;
import app.photos.sections.SectionAdapter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * The content of a section page. Back clears an active selection of the page's lists first.
 */
public class SectionsPage implements MediaItemStore.PageContent {
    public static final Listener listener = new Listener();

    static {
        EventBus.getDefault().register(listener);
    }

    public final MediaItemStore.PageData data;

    public SectionsPage(MediaItemStore.PageData data) {
        this.data = data;
    }

    /**
     * Lays the section pages out again if a setting changed since the last refresh.
     */
    public static void refresh() {
        if (!SectionsState.needsRefresh) return;
        SectionsState.needsRefresh = false;
        EventBus.getDefault().post(new ReloadEvent(true, true, true));
    }

    @Override
    public boolean handleBackPressed() {
        for (Object adapter : data.getAdapterRegistry().adapters) {
            SectionAdapter sectionAdapter = (SectionAdapter) adapter;
            // Lists of an earlier main screen stay registered; only a shown one is asked.
            if (sectionAdapter.recyclerView.isAttachedToWindow() && sectionAdapter.selection != null && sectionAdapter.selection.isActive()) {
                sectionAdapter.selection.clear();
                return true;
            }
        }
        return false;
    }

    public static class Listener {
        /**
         * A page list with its sections in place ends the refresh the main screen shows.
         */
        @Subscribe
        public void onEvent(SectionsLoadedEvent event) {
            if (event.dataSource.isRefreshable()) EventBus.getDefault().post(new RefreshRequestEvent());
        }

        @Subscribe
        public void onEvent(SettingsChangedEvent event) {
            SectionsState.needsRefresh = true;
            refresh();
        }
    }
}
