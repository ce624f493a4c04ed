package app.photos.sections;

import android.app.Activity;
import android.content.Context;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.app.photos.utils.ThumbnailRequest;
import com.bumptech.glide.RequestManager;
import com.obvevex.photos.data.model.MediaItem;

import app.prefs.AppPreferences;
import app.reload.FallbackGlideListener;

/**
 * A row of a section list. Taps and long presses on its click view go to the listener with the
 * holder's position.
 */
public abstract class SectionViewHolder extends RecyclerView.ViewHolder {

    public interface OnItemClickListener {
        void onItemClick(RecyclerView.ViewHolder holder, int position);

        boolean onItemLongClick(RecyclerView.ViewHolder holder, int position);
    }

    public OnItemClickListener clickListener;
    public View clickView;

    public SectionViewHolder(View view, OnItemClickListener clickListener) {
        super(view);
        this.clickListener = clickListener;
    }

    /**
     * The listener is read at click time, so it may be set afterwards.
     */
    public void setClickListener(OnItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setupClickListeners(RecyclerView.ViewHolder holder) {
        View view = (clickView != null) ? clickView : itemView;
        view.setOnClickListener(v -> {
            if (clickListener != null) clickListener.onItemClick(holder, holder.getAdapterPosition());
        });
        view.setOnLongClickListener(v -> clickListener != null && clickListener.onItemLongClick(holder, holder.getAdapterPosition()));
    }

    public void showSelected(Boolean selected) {
    }

    /**
     * Loads the item's thumbnail; a failed load is retried with refreshed URIs by the fallback
     * listener. pref_grayscale_mode shows it without colour.
     */
    public static void loadThumbnail(Context context, RequestManager imageLoader, MediaItem item, ImageView imageView) {
        if (imageView == null || item == null) return;
        ColorMatrix matrix = new ColorMatrix();
        if ((Boolean) AppPreferences.readPref(context, "pref_grayscale_mode")) matrix.setSaturation(0);
        imageView.setColorFilter(new ColorMatrixColorFilter(matrix));
        imageLoader.load(new ThumbnailRequest(item, item.getThumbUri(), item.getTitle()))
                .listener(new FallbackGlideListener((Activity) context))
                .into(imageView);
    }
}
