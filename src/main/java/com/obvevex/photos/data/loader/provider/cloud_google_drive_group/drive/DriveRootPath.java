package com.obvevex.photos.data.loader.provider.cloud_google_drive_group.drive;

import app.media.location.pair.StringPair;

import java.util.ArrayList;

public final class MediaLoadingTaskGoogleDrive$1 extends ArrayList<StringPair> {

    /**
     * The list starts with a single pair for "root", with an empty second value.
     */
    public MediaLoadingTaskGoogleDrive$1() {
        this.add(new StringPair("root",""));
    }
}
