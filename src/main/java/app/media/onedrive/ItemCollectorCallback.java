/*
 * Handles one page of a OneDrive delta listing. Each photo whose name contains .jp becomes a
 * MediaItem with its position, folder path, taken date, size, title and thumbnail URIs, and is
 * appended to the list shared by all pages. While the listing runs, partial results are pushed to
 * MediaItemStore every 500 items. Each page then requests the next one with a new collector over
 * the same list and waiter. On failure the error is recorded on the loader before the waiter that
 * loadItemList blocks on is released.
 */
package app.media.onedrive;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;
import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.concurrency.SimpleWaiter;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.DeltaCollectionPage;
import com.onedrive.sdk.extensions.IOneDriveClient;
import com.onedrive.sdk.extensions.Item;
import com.onedrive.sdk.extensions.Location;

import app.model.ThumbnailUris;
import app.reload.LibraryState;
import app.main.data.store.MediaItemStore;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

public class ItemCollectorCallback implements ICallback<DeltaCollectionPage> {
    public final LibraryState requirements;
    public final CopyOnWriteArrayList<MediaItem> items;
    public final boolean useCache;
    public final IOneDriveClient client;
    public final ArrayList<MediaItem> previousItems;
    public final MediaItem anchorItem;
    public final SimpleWaiter onDone;
    public final OneDriveMediaLoader loader;

    public ItemCollectorCallback(OneDriveMediaLoader loader, LibraryState requirements, CopyOnWriteArrayList<MediaItem> items, boolean useCache, IOneDriveClient client, ArrayList<MediaItem> previousItems, MediaItem anchorItem, SimpleWaiter onDone) {
        this.loader = loader;
        this.requirements = requirements;
        this.items = items;
        this.useCache = useCache;
        this.client = client;
        this.previousItems = previousItems;
        this.anchorItem = anchorItem;
        this.onDone = onDone;
    }

    @Override
    public void failure(ClientException error) {
        // loadItemList throws it, so a listing cut short is not taken for the whole one.
        loader.loadError = error;
        // Without this signal the loader would keep blocking in loadItemList.
        onDone.signal();
    }

    @Override
    public void success(DeltaCollectionPage result) {
        // Get the response object and see the list of items retrieved
        for (Item item : result.getCurrentPage()) {
            if(item.folder != null) {
                // If it has a value the item is a folder.
                continue;
            } else {
                if (item.photo != null) {
                    // This is checked per file, so cancelling stops mid-page. Returning here skips
                    // both the next-page request and onDone.signal().
                    if(loader.isCancelled())
                        return;
                    // Else it is a file
                    String key = item.id;
                    String filename = item.name;

                    // A case-insensitive substring test, so IMG.JPG and a.jpeg pass, as does any
                    // name with .jp anywhere else in it.
                    boolean useFile=filename.toLowerCase().contains(".jp");
                    if(useFile) {
                        // Hash over source type 1, the id and the name; it is the key for the
                        // title lookup in requirements.titles.
                        int requirementsHashCode= MediaItem.calculateHashCode((byte) 1, key, filename);

                        Location oneDriveLocation = item.location;
                        LatLng position = null;
                        if (oneDriveLocation != null) {
                            position = new LatLng(oneDriveLocation.latitude, oneDriveLocation.longitude);
                        }
                        String folderPath=item.parentReference.path;
                        if(folderPath ==null)
                            folderPath="";
                        else
                            folderPath=folderPath.replace("/drive/root:/", "");

                        MediaItem mediaItem=new MediaItem(key, filename, null, (byte) 1, false, folderPath, item.photo!=null?item.photo.takenDateTime:null, item.size, position, null, requirements.titles.get(requirementsHashCode), null);
                        // Runs before the thumbnail check, so an item dropped below still updates
                        // the helper's last positioned item or its pending list.
                        loader.locationHelper.estimateLocation(mediaItem);

                        try {
                            // Only the first thumbnail set is used. Any exception, such as no
                            // thumbnail or no medium URL, drops the item.
                            ThumbnailUris thumbnails = OneDriveMediaLoader.parseThumbnailUris(item.thumbnails.getCurrentPage().get(0));
                            mediaItem.setThumbUri(thumbnails.thumbUri);
                            mediaItem.setUri(thumbnails.uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            useFile=false;
                        }

                        if(useFile) {
                            items.add(mediaItem);
                            int count=items.size();
                            if (!useCache)
                            {
                                // Fresh load: on every 500th item the whole list so far is copied
                                // into the store and progress is published.
                                if (count % 500 == 0)
                                    loader.setItems(items);
                            }
                            else
                            {
                                // Cache run: items 1 to 499 are spliced into the cached store at
                                // their listing position unless the store already has an equal
                                // item, so new photos show up before the listing ends.
                                if(count<500)
                                {
                                    int index=-1;
                                    try{index=MediaItemStore.allItems.indexOf(mediaItem);}catch (ArrayIndexOutOfBoundsException e){}
                                    if(index < 0) {
                                        MediaItemStore.allItems.add(count-1,mediaItem);
                                        // Marks the store for a refresh at item 500. setItems then
                                        // receives the store list itself, so it only notifies and
                                        // publishes progress.
                                        loader.hasPartialResults = true;
                                    }
                                }
                                else if (count==500 && loader.hasPartialResults)
                                    loader.setItems(MediaItemStore.allItems);
                            }
                            // Shows a progress toast at 500, 1000 and so on.
                            if(MyApplication.isEnabled) {
                                if (count > 0 && count % 500 == 0)
                                    MyApplication.showShortToast(MyApplication.getInstance().getString(R.string.loading)+""+count, "info");
                            }
                        }
                    }
                }
            }
        }

        // The next collector shares items, so counts continue across pages. Apart from errors,
        // onDone.signal() is only reached on the last page.
        if (result.getNextPage() != null) {
            // request the next page with a new collector
            result.getNextPage().buildRequest().get(loader.createItemCollector(items, useCache, client, requirements, previousItems, anchorItem, onDone));
        } else {
            onDone.signal();
        }
    }
}
