package com.obvevex.photos.data.loader.provider.cloud_google_drive_group.drive;

import com.google.api.services.drive.model.File;

import app.media.location.pair.StringPair;
import app.media.location.task.DateFormatTask;

import java.util.ArrayList;

public class DriveFilePath extends ArrayList<StringPair> {
    public final DateFormatTask task;
    public final File file;

    /**
     * Seeds the list with the file's id and name, so the file must be non-null. The task is
     * only stored here.
     */
    public DriveFilePath(DateFormatTask task, File file) {
        this.task = task;
        this.file = file;
        this.add(new StringPair(file.getId(), file.getName()));
    }
}
