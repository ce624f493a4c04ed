/*
 * Binds the cell that stands for a section's overflow items. It shows the thumbnail of the row's
 * media item and the number passed in, and shows a check mark when selected. The header layout
 * inside this cell is the click target.
 */
package app.photos.sections;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.RequestManager;
import com.obvevex.photo_map_for_onedrive.R;
import com.obvevex.photos.data.model.MediaItem;

public class ShowMoreViewHolder extends SectionViewHolder {

    public ImageView thumbnail;
    public TextView showMoreText;
    public ImageView checkedIcon;

    public ShowMoreViewHolder(View view, SectionViewHolder.OnItemClickListener clickListener) {
        super(view, clickListener);
        clickView = view.findViewById(R.id.header_layout);
        showMoreText = view.findViewById(R.id.show_more_text_view);
        thumbnail = view.findViewById(R.id.image);
        checkedIcon = view.findViewById(R.id.media_checked);
        super.setupClickListeners(this);
    }

    /**
     * additionalItemsCount is printed as is, so the size of the row's moreItems list, e.g. 5,
     * shows as "5".
     */
    public void bindShowMore(Context context, RequestManager imageLoader, MediaItem item, int additionalItemsCount) {
        SectionViewHolder.loadThumbnail(context, imageLoader, item, thumbnail);
        showMoreText.setText(String.valueOf(additionalItemsCount));
    }

    @Override
    public void showSelected(Boolean selected) {
        if (checkedIcon != null)
            checkedIcon.setVisibility(selected ? View.VISIBLE : View.GONE);
    }
}
