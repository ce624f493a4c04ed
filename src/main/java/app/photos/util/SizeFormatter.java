package app.photos.util;

import java.util.Locale;

/**
 * File sizes for people: 532 B, 1.2 KB, 3.4 MB.
 */
public class SizeFormatter {
    /**
     * si counts in 1000s (kB), otherwise in 1024s (KB).
     */
    public static String format(long bytes, boolean si) {
        int unit = si ? 1000 : 1024;
        if (bytes < unit) return bytes + " B";
        int exponent = (int) (Math.log(bytes) / Math.log(unit));
        char prefix = (si ? "kMGTPE" : "KMGTPE").charAt(exponent - 1);
        return String.format(Locale.US, "%.1f %cB", bytes / Math.pow(unit, exponent), prefix);
    }
}
