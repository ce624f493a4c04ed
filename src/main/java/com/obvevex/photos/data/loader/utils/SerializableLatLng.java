package com.obvevex.photos.data.loader.utils;

import com.google.android.gms.maps.model.LatLng;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

/**
 * position is transient and is written by hand after the default fields: latitude first, then
 * longitude. readObject must read them back in the same order. A null position or a short stream
 * fails with an IOException.
 */
public class SerializableLatLng implements Serializable {
    public transient LatLng position;

    public SerializableLatLng(LatLng position) {
        this.position = position;
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        // read the coordinates
        try {
            // Java evaluates arguments left to right, so the first double read becomes the
            // latitude.
            position = new LatLng(ois.readDouble(), ois.readDouble());
        } catch (Exception e) {throw new IOException(e);}
    }

    private void writeObject(ObjectOutputStream oos) throws IOException {
        oos.defaultWriteObject();
        // write the coordinates
        try {
            oos.writeDouble(position.latitude);
            oos.writeDouble(position.longitude);
        } catch (Exception e) {throw new IOException(e);}
    }

    public LatLng get() {
        return position;
    }
}
