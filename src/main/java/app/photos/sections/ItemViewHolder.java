/*
 * Binds one media cell of the section grid or list. The constructor looks up the thumbnail, icons
 * and text views and registers the item layout as the click target; bindItem then fills them from
 * a MediaItem, and showSelected toggles the check mark. Rating badges are left alone entirely when
 * hideRating is set.
 */
package app.photos.sections;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.MyApplication;
import com.obvevex.photos.data.model.MediaItem;

import app.photos.util.DateFormatter;
import app.photos.util.SizeFormatter;

public class ItemViewHolder extends SectionViewHolder {
    /**
     * True when the cell belongs to a data holder without ratings; bindItem then skips both rating
     * views.
     */
    public Boolean hideRating;
    public ImageView thumbnail;
    public ImageView checkedIcon;
    public ImageView videoIcon;
    public TextView titleText;
    public TextView sizeText;
    public TextView dateText;
    public TextView ratingText;
    public TextView rating5Text;

    public ItemViewHolder(View view, Boolean hideRating, SectionViewHolder.OnItemClickListener clickListener) {
        super(view, clickListener);
        this.hideRating = hideRating;
        clickView = view.findViewById(R.id.item_layout);
        checkedIcon = view.findViewById(R.id.media_checked);
        videoIcon = view.findViewById(R.id.media_is_video);
        titleText = view.findViewById(R.id.title);
        sizeText = view.findViewById(R.id.text_size);
        dateText = view.findViewById(R.id.text_date);
        ratingText = view.findViewById(R.id.text_rating);
        rating5Text = view.findViewById(R.id.text_rating5);
        thumbnail = view.findViewById(R.id.image);
        super.setupClickListeners(this);
    }

    public void bindItem(Context context, RequestManager imageLoader, MediaItem item) {
        if (item != null) {
            // The video icon is visible only for media type 0 and GONE for every other type.
            videoIcon.setVisibility(item.getMediaType() == 0 ? View.VISIBLE : View.GONE);
            SectionViewHolder.loadThumbnail(context, imageLoader, item, thumbnail);
            if (titleText != null)
                titleText.setText(item.getName());
            if (sizeText != null)
                if (item.getSize() != null) {
                    // A size that cannot be formatted leaves the field empty and reports the error
                    // instead of failing the whole bind.
                    try {
                        sizeText.setText(SizeFormatter.format(item.getSize(), false));
                    } catch (Exception ex) {
                        sizeText.setText("");
                        MyApplication.showError(ex);
                    }
                }
            if (dateText != null)
                if (item.getDateTaken() != null) {
                    dateText.setText(DateFormatter.format(context, item.getDateTaken(), true));
                } else {
                    dateText.setText("");
                }

            if (
                (!hideRating) &&
                (ratingText != null) &&
                (rating5Text != null)
            ) {
                // A null or negative rating hides both badges. Exactly 5 uses the separate
                // rating5Text view, and any other value, e.g. 3, shows "3 ★" in ratingText.
                if (
                    (item.getRating() == null) ||
                    (item.getRating() < 0)) {
                    ratingText.setVisibility(View.GONE);
                    rating5Text.setVisibility(View.GONE);
                } else if (item.getRating() == 5) {
                    ratingText.setVisibility(View.GONE);
                    rating5Text.setVisibility(View.VISIBLE);
                    rating5Text.setText(String.format("%s \u2605", item.getRating()));
                } else {
                    ratingText.setVisibility(View.VISIBLE);
                    rating5Text.setVisibility(View.GONE);
                    ratingText.setText(String.format("%s \u2605", item.getRating()));
                }
            }
        }
    }

    @Override
    public void showSelected(Boolean selected) {
        // Selected cells show the check icon; unselected ones hide it with GONE.
        if (checkedIcon != null)
            checkedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
