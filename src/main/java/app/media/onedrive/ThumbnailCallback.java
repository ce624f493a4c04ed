package app.media.onedrive;

import com.onedrive.sdk.concurrency.ICallback;
import com.onedrive.sdk.concurrency.SimpleWaiter;
import com.onedrive.sdk.core.ClientException;
import com.onedrive.sdk.extensions.Item;

import app.model.ThumbnailUris;

/**
 * On success, writes into slot 0 of the caller's array. On error the slot is left as it was.
 * onDone.signal() is called on both paths.
 */
public final class ThumbnailCallback implements ICallback<Item> {
    public final ThumbnailUris[] thumbnails;
    public final SimpleWaiter onDone;

    public ThumbnailCallback(ThumbnailUris[] thumbnails, SimpleWaiter onDone) {
        this.thumbnails = thumbnails;
        this.onDone = onDone;
    }

    @Override
    public void failure(ClientException error) {
        error.printStackTrace();
        onDone.signal();
    }

    @Override
    public void success(Item result) {
        // An item without thumbnails leaves the slot as it was.
        if (!result.thumbnails.getCurrentPage().isEmpty())
            thumbnails[0] = OneDriveMediaLoader.parseThumbnailUris(result.thumbnails.getCurrentPage().get(0));
        onDone.signal();
    }
}
