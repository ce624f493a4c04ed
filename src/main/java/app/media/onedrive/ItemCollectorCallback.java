package app.media.onedrive;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;
import com.onedrive.sdk.core.ClientException;

import app.model.ThumbnailUris;
import app.reload.LibraryState;
import app.main.data.store.MediaItemStore;
import d.p.a.b.f_2;
import d.p.a.b.i_2;
import d.p.a.d.g_2;
import d.p.a.d.t;

import java.util.ArrayList;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * Handles one page of a listing. It turns image files into MediaItems, appends them to items and
 * chains a new collector for the next page.
 */
public class ItemCollectorCallback implements f_2<g_2> {
    public final LibraryState requirements;
    public final CopyOnWriteArrayList items;
    public final boolean useCache;
    public final d.p.a.d.o client;
    public final ArrayList previousItems;
    public final MediaItem anchorItem;
    public final i_2 onDone;
    public final OneDriveMediaLoader loader;

    public ItemCollectorCallback(OneDriveMediaLoader loader, LibraryState requirements, CopyOnWriteArrayList items, boolean useCache, d.p.a.d.o client, ArrayList previousItems, MediaItem anchorItem, i_2 onDone) {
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
    public void a(ClientException error) {
        // loadItemList throws it, so a listing cut short is not taken for the whole one.
        loader.loadError = error;
        onDone.a();
    }

    @Override
    public void a(g_2 result) {
        // Get the response object and see the list of items retrieved
        for (t item : result.b()) {
            d.p.a.e.i_2 thing = item;
            if(thing.e != null) {
                // If it has a value the oneDriveItem is a folder.
                continue;
            } else {
                if (thing.g != null) {
                    // This is checked per file, so cancelling stops mid-page. Returning here skips
                    // both the next-page request and onDone.a().
                    if(loader.isCancelled())
                        return;
                    // Else it is a file
                    String key = thing.a;
                    String filename = thing.b;

                    // Any name containing ".jp" in any case qualifies, e.g. photo.JPG, photo.jpeg
                    // or x.jp.png.
                    boolean useFile=filename.toLowerCase().contains(".jp");
                    if(useFile) {
                        // The title lookup key must be built with the same source byte, key and
                        // filename used when the titles were stored.
                        int requirementsHashCode= MediaItem.calculateHashCode((byte) 1, key, filename);

                        d.p.a.e.o oneDriveLocation = thing.f;
                        LatLng position = null;
                        if (oneDriveLocation != null) {
                            position = new LatLng(oneDriveLocation.a, oneDriveLocation.b);
                        }
                        String folderPath=thing.c.a;
                        if(folderPath ==null)
                            folderPath="";
                        else
                            folderPath=folderPath.replace("/drive/root:/", "");

                        MediaItem mediaItem=new MediaItem(key, filename, null, (byte) 1, false, folderPath, item.g!=null?item.g.a:null, thing.d, position, null, requirements.titles.get(requirementsHashCode), null);
                        // Runs before the thumbnail check, so the helper's state advances even for
                        // items dropped below.
                        OneDriveMediaLoader.getLocationHelper(loader).estimateLocation(mediaItem);

                        try {
                            ThumbnailUris thumbnails = OneDriveMediaLoader.createThumbnailUris(item.k.b().get(0));
                            mediaItem.setThumbUri(thumbnails.thumbUri);
                            mediaItem.setUri(thumbnails.uri);
                        } catch (Exception e) {
                            e.printStackTrace();
                            // Items whose thumbnails cannot be read are not added.
                            useFile=false;
                        }

                        if(useFile) {
                            items.add(mediaItem);
                            int count=items.size();
                            if (!useCache)
                            {
                                // On a fresh load the list is published at every 500 items, e.g.
                                // 500, 1000 and so on.
                                if (count % 500 == 0)
                                    OneDriveMediaLoader.setItems(loader, items);
                            }
                            else
                            {
                                // In cached mode the first 499 new items are inserted into the
                                // store at their list position, unless indexOf already finds them.
                                if(count<500)
                                {
                                    int index=-1;
                                    int size=MediaItemStore.allItems.size();
                                    try{index=MediaItemStore.allItems.indexOf(mediaItem);}catch (ArrayIndexOutOfBoundsException e){}
                                    if(index < 0) {
                                        MediaItemStore.allItems.add(count-1,mediaItem);
                                        OneDriveMediaLoader.setHasPartialResults(loader, true);
                                    }
                                }
                                else if (count==500 && OneDriveMediaLoader.hasPartialResults(loader))
                                    OneDriveMediaLoader.setItems(loader, MediaItemStore.allItems);
                            }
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
        // onDone.a() is only reached on the last page.
        if (result.a() != null) {
            // request the next page with a new collector
            result.a().a().a(OneDriveMediaLoader.createItemCollector(loader, items, useCache, client, requirements, previousItems, anchorItem, onDone));
        } else {
            onDone.a();
        }
    }
}
