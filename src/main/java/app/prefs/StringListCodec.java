/*
 * Encodes a list of strings as one string joined by a fixed separator and decodes it back;
 * AppPreferences and BackgroundPrefs store lists this way.
 */
package app.prefs;

import java.util.ArrayList;
import java.util.Arrays;

public class StringListCodec {

    public static String join(ArrayList<String> uris) {
        String tmpList = "";
        for (String uri : uris) {
            tmpList += uri + "##LeViPic##";
        }
        // drop the trailing separator
        if (tmpList.endsWith("##LeViPic##")) {
            // 11 is the separator's length; e.g. ["a","b"] becomes "a##LeViPic##b".
            tmpList = tmpList.substring(0, tmpList.length() - 11);
        }
        return tmpList;
    }

    public static ArrayList<String> split(String value) {
        // Empty input yields an empty list rather than [""], so an empty list survives a join and
        // split.
        if (value.length() == 0) {
            return new ArrayList<>();
        }

        return new ArrayList<String>(Arrays.asList(value.split("##LeViPic##")));
    }
}
