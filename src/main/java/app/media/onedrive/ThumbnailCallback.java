package app.media.onedrive;

import com.onedrive.sdk.core.ClientException;

import app.model.ThumbnailUris;
import d.p.a.b.f_2;
import d.p.a.b.i_2;
import d.p.a.d.t;

/**
 * On success, writes into slot 0 of the caller's array. On error the slot is left as it was.
 * onDone.a() is called on both paths.
 */
public final class ThumbnailCallback implements f_2<t> {
    public final ThumbnailUris[] thumbnails;
    public final i_2 onDone;

    public ThumbnailCallback(ThumbnailUris[] thumbnails, i_2 onDone) {
        this.thumbnails = thumbnails;
        this.onDone = onDone;
    }

    @Override
    public void a(ClientException error) {
        error.printStackTrace();
        onDone.a();
    }

    @Override
    public void a(t result) {
        // An item without thumbnails leaves the slot as it was.
        if (!result.k.b().isEmpty())
            thumbnails[0] = OneDriveMediaLoader.createThumbnailUris(result.k.b().get(0));
        onDone.a();
    }
}
