/*
 * Checks that the serializable wrappers for a map position and a uri give back an equal value
 * after a round trip through Java serialization. Other tests reuse copy for the same round trip.
 */
package com.obvevex.photos.data.loader.utils;

import android.net.Uri;

import com.google.android.gms.maps.model.LatLng;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

import app.AppTest;

import static org.junit.Assert.*;

public class SerializableWrappersTest extends AppTest {

    /**
     * Writes the value to an in-memory byte stream and reads it back as a new object. The
     * unchecked cast expects the stream to yield the type that was written.
     */
    public static <T> T copy(T value) throws Exception {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(value);
        }
        return (T) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
    }

    /**
     * The position and the uri survive serialization.
     */
    @Test
    public void positionAndUriSurvive() throws Exception {
        assertEquals(new LatLng(48.1, -11.5), copy(new SerializableLatLng(new LatLng(48.1, -11.5))).get());
        // Both checks compare the unwrapped value after the copy with a freshly built equal one.
        assertEquals(Uri.parse("content://media/7"), copy(new SerializableUri(Uri.parse("content://media/7"))).get());
    }
}
