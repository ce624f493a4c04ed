/*
 * Filled once in the static initializer: DATE gets 1, TITLE 2, RATING 3, KEYWORDS 4 and COUNTRY 5,
 * so a switch on the looked-up value can branch on a sort mode; slots of any other mode stay 0.
 */
package app.display;

import com.obvevex.photos.data.sort.MediaItemSorter;

public class SortModeMap {

    // Maps sort mode ordinals to switch case indices
    public static final int[] $SwitchMap$com$obvevex$photos$data$sort$MediaItemSorter$SortMode = new int[MediaItemSorter.SortMode.values().length];

    static {
        try {
            // Each constant has its own try block, so a constant absent from the enum at run time
            // leaves only its slot at 0 and the later ones are still filled.
            $SwitchMap$com$obvevex$photos$data$sort$MediaItemSorter$SortMode[MediaItemSorter.SortMode.DATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obvevex$photos$data$sort$MediaItemSorter$SortMode[MediaItemSorter.SortMode.TITLE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obvevex$photos$data$sort$MediaItemSorter$SortMode[MediaItemSorter.SortMode.RATING.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obvevex$photos$data$sort$MediaItemSorter$SortMode[MediaItemSorter.SortMode.KEYWORDS.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            $SwitchMap$com$obvevex$photos$data$sort$MediaItemSorter$SortMode[MediaItemSorter.SortMode.COUNTRY.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
    }
}
