/*
 * Shows one photo from a MediaItemStore holder: the dataHolderId extra picks the holder,
 * initPosition picks the item, and its name and Glide-loaded image fill a title line and an image
 * view. The static instance refers to the most recently created screen until that same screen is
 * destroyed.
 */
package com.obvevex.photos.details;

import android.os.Bundle;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import app.main.base.BaseActivity;
import app.main.data.store.MediaItemStore;

/**
 * The details screen: the photo at initPosition of the holder dataHolderId, with its title.
 */
public class DetailsAppActivity extends BaseActivity {
    /**
     * The open details screen, or null.
     */
    public static DetailsAppActivity instance;
    public MediaItem mediaItem;
    public TextView titleText;
    public ImageView imageView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the position check, so a screen that closes at once is still the instance
        // until onDestroy.
        instance = this;
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        titleText = new TextView(this);
        imageView = new ImageView(this);
        layout.addView(titleText);
        // MATCH_PARENT lets the image take the space left below the title.
        layout.addView(imageView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        setContentView(layout);

        // Missing extras default to 0 for both the holder id and the position.
        MediaItemStore.DataHolder holder = MediaItemStore.getDataHolder(getIntent().getIntExtra("dataHolderId", 0));
        int position = getIntent().getIntExtra("initPosition", 0);
        // An out-of-range position, e.g. 5 in a five-item list, shows an error and closes the
        // screen; the return leaves mediaItem null.
        if (position < 0 || position >= holder.getMediaItems().size()) {
            MyApplication.showResourceToast(com.obvevex.photo_map_for_onedrive.R.string.details_not_found, "error");
            finish();
            return;
        }
        mediaItem = holder.getMediaItems().get(position);
        setTitle(mediaItem.getName());
        titleText.setText(mediaItem.getName());
        Glide.with(this).load(mediaItem.getUri()).into(imageView);
    }

    @Override
    public void onDestroy() {
        // The check keeps an older screen's destruction from clearing a newer screen's reference.
        if (instance == this) instance = null;
        super.onDestroy();
    }
}
