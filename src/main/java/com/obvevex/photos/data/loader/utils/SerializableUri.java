/*
 * Wraps an android Uri, which is not Serializable, by writing its string form and parsing it back
 * with Uri.parse on read.
 */
package com.obvevex.photos.data.loader.utils;

import android.net.Uri;

import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;

public class SerializableUri implements Serializable {
    public transient Uri uri;

    public SerializableUri(Uri uri) {
        this.uri = uri;
    }

    private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
        ois.defaultReadObject();
        // read the uri
        uri = Uri.parse(ois.readObject().toString());
    }

    /**
     * uri must be non-null here, because toString is called on it directly.
     */
    private void writeObject(ObjectOutputStream oos) throws IOException {
        // write the uri
        oos.writeObject(uri.toString());
    }

    public Uri get() {
        return uri;
    }
}
