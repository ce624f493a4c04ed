package com.obvevex.photos.preferences;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import app.AppTest;

import static org.junit.Assert.*;

public class MultiprocessPreferencesTest extends AppTest {
    private final Context c = RuntimeEnvironment.getApplication();
    private final ContentResolver resolver = c.getContentResolver();

    private String read(String key, String type) {
        try (Cursor cursor = resolver.query(MultiprocessPreferences.buildUri(c, key, type), null, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    /**
     * Values are stored by their type and read by the type in the uri; a missing key gives the
     * default; unknown types and uris other than key/type throw, and a batch with an unsupported
     * value is not written at all.
     */
    @Test
    public void typesMissingKeysAndUnsupportedUris() {
        ContentValues values = new ContentValues();
        values.put("i", 7);
        values.put("f", 1.5f);
        values.put("b", true);
        Uri uri = MultiprocessPreferences.buildUri(c, "key", "type");
        resolver.insert(uri, values);
        assertEquals("7", read("i", "integer"));
        assertEquals("1.5", read("f", "float"));
        assertEquals("1", read("b", "boolean"));
        assertEquals("d", MultiprocessPreferences.getDefaultSharedPreferences(c).getString("s", "d"));
        assertThrows(IllegalArgumentException.class, () -> read("i", "double"));

        values.putNull("i");
        values.put("bytes", new byte[]{1});
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(uri, values));
        assertEquals("7", read("i", "integer"));
        Uri keyOnly = Uri.parse("content://" + MultiprocessPreferences.authority + "/i");
        assertThrows(IllegalArgumentException.class, () -> resolver.query(keyOnly, null, null, null, null));
        assertThrows(IllegalArgumentException.class, () -> resolver.insert(keyOnly, values));
    }
}
