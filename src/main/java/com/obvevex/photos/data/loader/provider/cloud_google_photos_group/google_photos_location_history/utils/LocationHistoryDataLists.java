/*
 * Serializable holder for a list of timestamps, a list of location strings and a fromCache flag.
 * The no-argument constructor leaves both lists and the flag at their defaults: null, null and
 * false.
 */
package com.obvevex.photos.data.loader.provider.cloud_google_photos_group.google_photos_location_history.utils;

import java.io.Serializable;
import java.util.ArrayList;

public class LocationHistoryDataLists implements Serializable
{
	public ArrayList<Long> timestampSortedList;
	public ArrayList<String> locationSortedList;
	public boolean fromCache;
	
	public LocationHistoryDataLists() {}
	/**
	 * The lists are kept by reference, not copied.
	 */
	public LocationHistoryDataLists(ArrayList<Long> timestampSortedList, ArrayList<String> locationSortedList, boolean fromCache) {
		this.timestampSortedList = timestampSortedList;
		this.locationSortedList = locationSortedList;
		this.fromCache = fromCache;
	}
}
