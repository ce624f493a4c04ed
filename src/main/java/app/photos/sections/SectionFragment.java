/*
 * Hosts one page of sectioned media. onCreate reads the data holder id, the main-view flag and an
 * optional page position from the arguments, and onCreateView builds a SectionAdapter over a
 * RecyclerView with a pinned header. The adapter starts loading its sections itself and is
 * registered with the page's adapter registry when a page position was given. A sort change stores
 * the mode on the data holder and reattaches the adapter with a reload, and onDestroy takes the
 * adapter off the event bus.
 */
package app.photos.sections;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.data.sort.MediaItemSorter;

import app.photos.base.BaseFragment;
import app.main.data.store.MediaItemStore;

public class SectionFragment extends BaseFragment {

    public MediaItemStore.DataHolder dataSource;
    public Boolean isMainView;
    public SectionAdapter adapter;
    public Integer pagePosition;

    /**
     * The mode is set before attach, so buildSections groups items by the new mode.
     */
    public void onSortChanged(MediaItemSorter.SortMode sortMode) {
        dataSource.setSortMode(sortMode);
        adapter.attach(true);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
        if (bundle != null)
        {
            dataSource = MediaItemStore.getDataHolder(bundle.getInt("dataHolderId"));
            // getBoolean yields false when the key is absent, so a missing flag means a non-main
            // view.
            isMainView = bundle.getBoolean("isMainView");
            if (bundle.containsKey("pagePosition"))
                pagePosition = bundle.getInt("pagePosition");
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.main_pager_fragment, container, false);

        RecyclerView rv = v.findViewById(R.id.recycler_view);
        View buttonIndex = v.findViewById(R.id.button_index);

        // The group key is null. The pinned header gets no click listener here because the adapter
        // constructor installs its own.
        adapter = new SectionAdapter(activity, rv, dataSource, (pagePosition != null) ? MediaItemStore.getPageData(pagePosition) : null, null, isMainView, new HeaderViewHolder(v.findViewById(R.id.header_layout), null));
        rv.setAdapter(adapter);
        rv.setLayoutManager(adapter.createLayoutManager());
        if (pagePosition != null) {
            MediaItemStore.PageData dataSet = MediaItemStore.getPageData(pagePosition);
            if (dataSet != null)
                dataSet.getAdapterRegistry().register(adapter);
        }

        buttonIndex.setOnClickListener(view -> adapter.showSortDialog());
        return v;
    }

    @Override
    public void onDestroy() {
        // Unregistering stops bus events from reaching an adapter whose fragment is gone.
        if (adapter != null)
            adapter.unregisterBus();
        super.onDestroy();
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onViewCreated(View v, Bundle b) {
        super.onViewCreated(v, b);
    }
}
