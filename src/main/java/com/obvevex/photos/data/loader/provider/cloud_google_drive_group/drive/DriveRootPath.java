/*
 * Path list that starts with a single pair: the id "root" and an empty name.
 */
package com.obvevex.photos.data.loader.provider.cloud_google_drive_group.drive;

import app.media.location.pair.StringPair;

import java.util.ArrayList;

public final class DriveRootPath extends ArrayList<StringPair> {

    public DriveRootPath() {
        this.add(new StringPair("root",""));
    }
}
