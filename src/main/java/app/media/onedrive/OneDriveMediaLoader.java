/*
 * Loads the OneDrive photo library into MediaItemStore as a background task. doInBackground first
 * restores the Kryo cache into an empty store. When needed, it then loads titles, runs the paged
 * delta listing through ItemCollectorCallback while blocking on a SimpleWaiter, replaces the
 * store, saves the cache and records the reload time. Partial results reach the UI through
 * setItems, publishProgress and onProgressUpdate, and onPostExecute reports the outcome and then
 * drops both callbacks. fetchThumbnail separately fetches one item's thumbnails and waits for
 * them.
 */
package app.media.onedrive;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.concurrency.SimpleWaiter;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.DeltaCollectionPage;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.ItemRequestBuilder;
import com.onedrive.sdk.extensions.ThumbnailSet;
import com.onedrive.sdk.options.Option;
import com.onedrive.sdk.options.QueryOption;

import app.media.location.EstimatedLocationHelper;
import app.media.location.MediaItemListCache;
import app.model.ThumbnailUris;
import app.prefs.AppPreferences;
import app.reload.AutoReloadHelper;
import app.reload.BooleanResultCallback;
import app.reload.ItemGroup;
import app.reload.LibraryState;
import app.reload.ValuesChangedCallback;
import app.requirements.RequirementsLoader;
import app.main.data.store.MediaItemStore;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class OneDriveMediaLoader extends AsyncTask<MediaItem, Integer, Boolean> {
    public BooleanResultCallback resultCallback;

    public ValuesChangedCallback progressListener;

    public EstimatedLocationHelper locationHelper;
    public IOneDriveClient graphClient;
    public boolean hasPartialResults = false;
    /** The error a listing page failed with, if any. */
    public ClientException loadError;

    public OneDriveMediaLoader(BooleanResultCallback resultCallback, ValuesChangedCallback progressListener, IOneDriveClient graphClient) {
        this.resultCallback = resultCallback;
        this.progressListener = progressListener;
        this.graphClient = graphClient;

        // There is no location history here, so estimateLocation skips its history lookup and only
        // copies positions between neighbouring items.
        locationHelper = new EstimatedLocationHelper(null);
    }

    public static ThumbnailUris fetchThumbnail(MediaItem item, IOneDriveClient graphClient) {
        SimpleWaiter onDone = new SimpleWaiter();

        // A one-element array lets ThumbnailCallback hand its result back; it stays null on
        // failure or when the item has no thumbnails.
        final ThumbnailUris[] out = {null};

        graphClient.getDrive().getItems(item.getKey()).buildRequest().select("id").expand("thumbnails").get(new ThumbnailCallback(out, onDone));

        // Blocks the calling thread until the callback signals.
        onDone.waitForSignal();
        return out[0];
    }

    @Override
    public Boolean doInBackground(MediaItem... mediaItems) {
        Thread.currentThread().setName("MediaLoadingTaskOneDrive");
        Log.d("LEVLOG", "MediaLoadingTaskOneDrive: Loading...");

        Boolean somethingChanged = false;
        boolean useCached=false;

        boolean alreadyHaveCached = MediaItemStore.allItems.size() != 0;

        if (!alreadyHaveCached) {
            MyApplication.showShortToast(MyApplication.getInstance().getString(R.string.loading)+" (cache)", "info");
            CopyOnWriteArrayList<MediaItem> cached = MediaItemListCache.loadCache();
            if (cached != null&&cached.size()>0) {
                MyApplication.showShortToast(cached.size() +" (cache)", "success");
                setItems(cached);
                useCached = true;
            } else {
                MyApplication.showShortToast("(not yet cached)", "info");
            }
        }

        // False only when the store was empty and a non-empty cache was just shown; in that case
        // the network listing runs only if an auto reload is due.
        boolean tryToLoadNewItems=alreadyHaveCached || !useCached;
        if (tryToLoadNewItems || AutoReloadHelper.isAutoReloadDue()) {
            // Without a client, any cached items stay and the result is false.
            if (graphClient == null)
                return somethingChanged;
            try {
                MyApplication.showShortToast("Loading requirements...", "info");
                LibraryState requirements = loadRequirements();
                MyApplication.showShortToast(MyApplication.getInstance().getString(R.string.loading), "info");
                ItemGroup itemGroup = loadItemList(requirements, useCached, graphClient);
                MyApplication.showShortToast(String.valueOf(itemGroup.items.size()), "success");
                // loadItemList either throws or returns changed as true, so a finished listing
                // always replaces the store.
                somethingChanged = itemGroup.changed;
                if (somethingChanged) {
                    MediaItemStore.allItems.clear();
                    MediaItemStore.allItems.addAll(itemGroup.items);
                    try {
                        MediaItemStore.allItems.removeAll(Collections.singleton(null));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    MediaItemListCache.saveCache(MediaItemStore.allItems);
                    MediaItemStore.notifyDataChanged();
                }
                AutoReloadHelper.updateLastReloadTimestamp();
            } catch (Exception e) {
                MyApplication.showError(e);
                // Any failure, including an empty listing or a failed page, is shown and still
                // reported as changed.
                somethingChanged=true;
            }
        }
        return somethingChanged;
    }

    public final void setItems(CopyOnWriteArrayList<MediaItem> items) {
        MediaItemStore.notifyDataChanged();
        // When passed the store list itself, clearing first would empty the source before addAll;
        // skipping the copy keeps the items.
        if(items!=MediaItemStore.allItems) {
            MediaItemStore.allItems.clear();
            MediaItemStore.allItems.addAll(items);
        }
        int count=items.size();
        // The same value is passed twice, so onProgressUpdate computes 100 percent.
        publishProgress(count, count);
    }

    public static ThumbnailUris parseThumbnailUris(ThumbnailSet thumbs) {
        // A missing medium thumbnail throws to the caller, which drops the item; a missing large
        // one falls back to the medium URL.
        Uri mediumThumbUri = Uri.parse(thumbs.medium.url);
        Uri largeThumbUri;

        try {
            largeThumbUri = Uri.parse(thumbs.large.url);
        } catch (Exception e) {
            e.printStackTrace();
            largeThumbUri = mediumThumbUri;
        }
        return new ThumbnailUris(largeThumbUri, mediumThumbUri);
    }


    public final ItemGroup loadItemList(LibraryState requirements, boolean useCache, IOneDriveClient client) throws Exception {
        CopyOnWriteArrayList<MediaItem> items=new CopyOnWriteArrayList<>();
        SimpleWaiter onDone = new SimpleWaiter();
        List<Option> queryOptions=new LinkedList<>();
        // Requests the most recently modified items first, which is also the order in which
        // estimateLocation sees them.
        queryOptions.add(new QueryOption("orderby", "lastModifiedDateTime desc"));

        ItemRequestBuilder root = client.getDrive()
                .getRoot();
        String path = AppPreferences.readPref(MyApplication.getInstance(), "pref_folder_to_scan");
        // An empty preference scans the whole drive; Pictures becomes /Pictures.
        if(!path.equals(""))
        {
            if(!path.startsWith("/"))
                path="/"+path;
            root=root.getItemWithPath(path);
        }


        root
                .getDelta(null)
                .buildRequest(queryOptions)
                .select("id,name,size,location,folder,photo,parentReference")
                .expand("thumbnails").get(createItemCollector(items, useCache, client, requirements, new ArrayList<>(), null, onDone));

        // Blocks until a collector signals, which happens after the last page or on a page
        // failure.
        onDone.waitForSignal();
        if (loadError != null) throw loadError;

        // Caught in doInBackground, which shows it as an error.
        if(items.size()==0)
            throw new Exception(String.format("No photos found in %s", path));
        return new ItemGroup(true, items);
    }

    public final ICallback<DeltaCollectionPage> createItemCollector(CopyOnWriteArrayList<MediaItem> items, boolean useCache, IOneDriveClient client, LibraryState requirements, ArrayList<MediaItem> previousItems, MediaItem anchorItem, SimpleWaiter onDone) {
        return new ItemCollectorCallback(this, requirements, items, useCache, client, previousItems, anchorItem, onDone);
    }

    public final void cancelLoading(){
        // Clearing both callbacks stops onProgressUpdate and onPostExecute from reaching them
        // afterwards.
        cancel(true);
        resultCallback = null;
        progressListener = null;
    }

    @Override
    public void onPostExecute(Boolean somethingChanged) {
        Log.d("LEVLOG", String.format("MediaLoadingTaskOneDrive: Loading done. somethingChanged: %s", somethingChanged));
        // Set even when no callback is left to inform.
        MediaItemStore.loaded = true;
        if (resultCallback == null)
            return;
        resultCallback.onResult(somethingChanged);
        cancelLoading();
    }

    @Override
    public void onProgressUpdate(Integer... progress) {
        MediaItemStore.loaded = true;
        if (progressListener == null)
            return;
        // For 250 of 500 this gives 50; an empty list gives 0 * 100f / 0, which is NaN and casts
        // to 0.
        int percent = (int) ((progress[0] * 100f) / progress[1]);
        progressListener.onValuesChanged(null, progress[0], progress[1], percent);
    }

    public final LibraryState loadRequirements() throws InterruptedException {
        Log.d("LEVLOG", "MediaLoadingTaskOneDrive: Loading requirements...");
        LibraryState state = new LibraryState();
        Thread loadRequirementsThread = new Thread(() -> state.titles = RequirementsLoader.loadTitles(MyApplication.getInstance()));
        loadRequirementsThread.start();
        // join blocks until the titles are loaded and makes the thread's write to state.titles
        // visible here.
        loadRequirementsThread.join();
        Log.d("LEVLOG", "MediaLoadingTaskOneDrive: Loading requirements done");
        return state;
    }
}
