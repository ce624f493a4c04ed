package com.obvevex.photos.data.loader.provider.cloud_google_drive_group.drive;

import com.google.api.services.drive.model.File;

import app.media.location.pair.StringPair;
import app.media.location.task.DateFormatTask;

import java.util.ArrayList;

public class MediaLoadingTaskGoogleDrive$2 extends ArrayList<StringPair> {
    public final DateFormatTask this$0;
    public final File val$file;

    /**
     * Seeds the list with the file's id and name, so the file must be non-null. The outer task is
     * only stored here.
     */
    public MediaLoadingTaskGoogleDrive$2 (DateFormatTask outer, File file) {
        this.this$0 = outer;
        this.val$file = file;
        this.add(new StringPair(val$file.getId(), val$file.getName()));
    }
}
