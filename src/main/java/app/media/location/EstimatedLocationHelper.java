/*
 * Gives media items without coordinates an estimated position, one item per estimateLocation call
 * in listing order. An item within three hours of the last item that had its own position takes
 * that position. Otherwise it waits in pendingItems until the next positioned item arrives, which
 * then fills the pending chain backwards. If it is still unplaced and a location history is set,
 * the coordinates of the nearest recorded timestamp are used. lastPositionedItem and pendingItems
 * carry state between calls, so one helper must see a whole listing in order.
 */
package app.media.location;

import android.util.Log;

import com.google.android.gms.maps.model.LatLng;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils.LocationHistoryDataLists;
import com.obvevex.photos.data.model.MediaItem;

import app.prefs.AppPreferences;

import java.util.ArrayList;
import java.util.Collections;

public class EstimatedLocationHelper {

    /**
     * timestampSortedList must be ascending for the binary search, and locationSortedList must
     * hold the matching entry at the same index; null skips the history lookup.
     */
    public LocationHistoryDataLists locationHistory;

    public MediaItem lastPositionedItem=null;
    /**
     * The newest pending item comes first, because each one is inserted at index 0.
     */
    public ArrayList<MediaItem> pendingItems = new ArrayList<>();

    public EstimatedLocationHelper(LocationHistoryDataLists locationHistory) {
        this.locationHistory = locationHistory;
    }

    public boolean estimatedLocationEnabled = AppPreferences.readPref(MyApplication.getInstance(), "pref_map_estimated_location");
    public void estimateLocation(MediaItem item){
        // This is 10800 seconds. The comparison is strict, so a gap of 10799 seconds uses the
        // neighbour's position and a gap of exactly three hours does not.
        int MAX_ESTIMATION_THRESHOLD=60 * 60 * 3;

        LatLng position=item.getPosition();
        if(estimatedLocationEnabled)
        try {
            if(position==null) {
                if(item.getDateTaken()!=null&&lastPositionedItem!=null&&lastPositionedItem.getDateTaken()!=null) {
                    long secondsDiff=Math.abs((item.getDateTaken().getTimeInMillis()-lastPositionedItem.getDateTaken().getTimeInMillis())/1000);
                    boolean useEstimated=secondsDiff<MAX_ESTIMATION_THRESHOLD;
                    Log.d("EstimatedLocationHelper", String.format("Use estimated location from %s for item %s? %s. Seconds: %s (%s hour(s))", lastPositionedItem, item, useEstimated, secondsDiff, secondsDiff/(60*60)));
                    if(useEstimated)
                    {
                        position=lastPositionedItem.getPosition();
                        item.setEstimatedPosition(position);
                    }
                }

                if(position==null)
                    pendingItems.add(0,item);
            }
            else {
                lastPositionedItem=item;
                // each pending item is compared with the item handled before it
                MediaItem referenceItem=item;
                // Walks from the positioned item back through the pending items. The reference
                // moves on only when both dates exist, and it moves even when the gap was too
                // large.
                for (MediaItem pendingItem : pendingItems)
                    try {
                        if(pendingItem.getDateTaken()!=null&&referenceItem.getDateTaken()!=null) {
                            long secondsDiff=Math.abs((pendingItem.getDateTaken().getTimeInMillis()-referenceItem.getDateTaken().getTimeInMillis())/1000);
                            boolean useEstimated=secondsDiff<MAX_ESTIMATION_THRESHOLD;
                            Log.d("EstimatedLocationHelper", String.format("Use estimated location from %s for item %s? %s. Seconds: %s (%s hour(s))", referenceItem, pendingItem, useEstimated, secondsDiff, secondsDiff/(60*60)));
                            if(useEstimated)
                                pendingItem.setEstimatedPosition(referenceItem.getPosition());
                            referenceItem=pendingItem;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                pendingItems.clear();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if(locationHistory==null||position!=null)
            return;

        try {
            long timestamp=item.getDateTaken().getTimeInMillis();
            int minIndex=Collections.binarySearch(locationHistory.timestampSortedList, timestamp);
            if (minIndex < 0)
                minIndex = ~minIndex - 1;
            if(minIndex>=0)
            {
                try {
                    Long min = locationHistory.timestampSortedList.get(minIndex);
                    long timestampDiff = locationHistory.timestampSortedList.get(minIndex + 1) - timestamp;
                    long timestampDiffPrev = timestamp - min;
                    // Moves to the later entry only when it is strictly closer: 280 moves to 300,
                    // while 250 ties and stays on 200.
                    if (timestampDiff < timestampDiffPrev)
                        minIndex += 1;
                } catch (Exception e) {
                    // no following timestamp, keep the previous one
                }
                String[] parts = locationHistory.locationSortedList.get(minIndex).split(" ");
                // Entries are space-separated, with longitude first and latitude second.
                item.setEstimatedPosition(new LatLng(Double.parseDouble(parts[1]), Double.parseDouble(parts[0])));
            }
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }
}
