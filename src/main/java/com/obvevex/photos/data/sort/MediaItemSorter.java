package com.obvevex.photos.data.sort;

import android.content.Context;

import com.obvevex.photos.data.model.MediaItem;

import app.display.StarRatingLabels;
import app.prefs.AppPreferences;
import app.util.DateUtils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

/**
 * Orders media items and names the section an item falls in. A list is sorted by its sections
 * first (folder, day/month/year, rating...) and by the item sort mode inside a section.
 */
public class MediaItemSorter {
    public enum SortMode { DATE, TITLE, RATING, KEYWORDS, COUNTRY }

    public static final StarRatingLabels starLabels = new StarRatingLabels();

    public static void sort(List<MediaItem> items, SortMode mode, boolean desc) {
        Comparator<MediaItem> comparator = itemComparator(mode);
        items.sort(desc ? comparator.reversed() : comparator);
    }

    public static void sortSections(Context context, List<MediaItem> items, SortMode sectionMode, boolean sectionDesc, SortMode itemMode, boolean itemDesc) {
        String dateGroup = AppPreferences.readPref(context, "pref_date_group");
        Comparator<MediaItem> sections = Comparator.comparing(item -> sectionKey(sectionMode, item, dateGroup), Comparator.nullsFirst(Comparator.naturalOrder()));
        Comparator<MediaItem> inSection = itemComparator(itemMode);
        items.sort((sectionDesc ? sections.reversed() : sections).thenComparing(itemDesc ? inSection.reversed() : inSection));
    }

    public static Comparator<MediaItem> itemComparator(SortMode mode) {
        return Comparator.comparing(item -> itemKey(mode, item), Comparator.nullsFirst(Comparator.naturalOrder()));
    }

    public static Comparable itemKey(SortMode mode, MediaItem item) {
        switch (mode) {
            case DATE:
                return (item.getDateTaken() != null) ? item.getDateTaken().getTimeInMillis() : null;
            case TITLE:
                return (item.getName() != null) ? item.getName().toLowerCase() : null;
            case RATING:
                return item.getRating();
            case KEYWORDS:
                return item.getKeywords();
            case COUNTRY:
                return item.getCountryName();
            default:
                return null;
        }
    }

    /**
     * Items with equal keys share a section: the folder for TITLE, the day, month or year for DATE.
     */
    public static Comparable sectionKey(SortMode mode, MediaItem item, String dateGroup) {
        if (mode == SortMode.TITLE)
            return (item.getFolderName() != null) ? item.getFolderName().toLowerCase() : null;
        if (mode == SortMode.DATE && item.getDateTaken() != null) {
            Calendar date = item.getDateTaken();
            int key = date.get(Calendar.YEAR) * 10000;
            if (!"year".equals(dateGroup)) key += (date.get(Calendar.MONTH) + 1) * 100;
            if ("day".equals(dateGroup)) key += date.get(Calendar.DAY_OF_MONTH);
            return key;
        }
        return itemKey(mode, item);
    }

    /**
     * The folder for TITLE; for DATE "Today", "Yesterday" or the day, month or year by the group
     * key, else pref_date_group; the stars for RATING. Null when the item has no such value.
     */
    public static String getSectionTitle(Context context, Calendar calToday, Calendar calYesterday, SortMode sortMode, MediaItem item, String groupKey) {
        switch (sortMode) {
            case DATE:
                Calendar date = item.getDateTaken();
                if (date == null) return null;
                String group = (groupKey != null) ? groupKey : AppPreferences.readPref(context, "pref_date_group");
                if ("year".equals(group)) return String.valueOf(date.get(Calendar.YEAR));
                if ("month".equals(group)) return new SimpleDateFormat("MMMM yyyy", Locale.getDefault()).format(date.getTime());
                if (DateUtils.isSameDay(date, calToday)) return "Today";
                if (DateUtils.isSameDay(date, calYesterday)) return "Yesterday";
                return new SimpleDateFormat("EEE, d MMM yyyy", Locale.getDefault()).format(date.getTime());
            case TITLE:
                return item.getFolderName();
            case RATING:
                return (item.getRating() != null) ? starLabels.get(item.getRating()) : null;
            default:
                // Keywords and country name their sections themselves.
                return (String) itemKey(sortMode, item);
        }
    }
}
