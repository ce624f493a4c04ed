/*
 * Checks how a MediaItem is built from a file uri, compared with another, given its content uri,
 * and rebuilt after serialization. Real photo files back the items, and the round trip is the copy
 * shared from SerializableWrappersTest.
 */
package com.obvevex.photos.data.model;

import android.content.ContentUris;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.io.File;

import app.AppTest;

import static com.obvevex.photos.data.loader.utils.SerializableWrappersTest.copy;
import static org.junit.Assert.*;

public class MediaItemTest extends AppTest {

    /**
     * fromUri names the item after its file without extension, a JPEG can store EXIF; items are
     * equal by summed hash; the uri comes from a key with a scheme or a media id.
     */
    @Test
    public void fromUriIdentityAndUri() throws Exception {
        Uri uri = Uri.fromFile(photo("x/a.b.jpg", null, null, null));
        MediaItem item = MediaItem.fromUri(null, uri);
        // Only the last extension is dropped, so a.b.jpg is named a.b.
        assertEquals("a.b", item.getName());
        assertTrue(item.canStoreExif());
        assertEquals(uri, item.getUri());
        assertFalse(MediaItem.fromUri(null, Uri.fromFile(photo("x/c.png", null, null, null))).canStoreExif());
        // A file that does not exist makes fromUri throw.
        assertThrows(Exception.class, () -> MediaItem.fromUri(null, Uri.fromFile(new File(drive, "none.jpg"))));

        // This item has the same key and name but differs in its extension, and it still compares
        // equal. Renaming it breaks the equality.
        MediaItem same = new MediaItem(uri.toString(), "a.b", (byte) 1, "png");
        assertEquals(item, same);
        same.setName("d");
        assertNotEquals(item, same);
        // A bare number as key is taken as a media id: type 1 selects the image collection and
        // type 0 the video one.
        assertEquals(ContentUris.withAppendedId(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, 5), new MediaItem("5", "n", (byte) 1, "jpg").getUri());
        assertEquals(ContentUris.withAppendedId(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, 5), new MediaItem("5", "n", (byte) 0, "mp4").getUri());
        // A key that is neither a uri nor a number gives no uri.
        assertNull(new MediaItem("k", "n", (byte) 1, "jpg").getUri());
    }

    /**
     * Position (none at 0, 0), uri and thumbnail uri are transient; their mirrors restore them,
     * cleared ones too.
     */
    @Test
    public void mirrorsRestoreTransientFields() throws Exception {
        MediaItem item = new MediaItem("k", "n", null, (byte) 1, "jpg", "A", null, 0L, new LatLng(1, 2), null, null, null);
        item.setUri(Uri.parse("file:///a.jpg"));
        item.setThumbUri(Uri.parse("file:///t.jpg"));
        MediaItem copy = copy(item);
        // Serialization loses the uri until syncFromSerializable restores it from its mirror.
        assertNull(copy.getUri());
        copy.syncFromSerializable();
        assertEquals(new LatLng(1, 2), copy.getPosition());
        assertEquals(item.getUri(), copy.getUri());
        assertEquals(item.getThumbUri(), copy.getThumbUri());
        // Clearing the fields before the next copy checks that the mirrors carry the nulls and do
        // not keep the earlier values.
        item.setPosition(null);
        item.setUri(null);
        MediaItem cleared = copy(item);
        cleared.syncFromSerializable();
        assertNull(cleared.getPosition());
        assertNull(cleared.getUri());
        // A position of 0, 0 counts as none, so the getter gives null.
        item.setPosition(new LatLng(0, 0));
        assertNull(item.getPosition());
    }
}
