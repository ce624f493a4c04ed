/*
 * Binds a section header cell. The constructor finds the title and counter views and makes the
 * header layout the click target, and bindHeader fills them. The same class serves header rows in
 * the list and the pinned header above it.
 */
package app.photos.sections;

import android.view.View;
import android.widget.TextView;

import com.obvevex.photo_map_for_onedrive.R;

public class HeaderViewHolder extends SectionViewHolder {

    public View headerView;
    public TextView headerText;
    public TextView headerCounter;

    public HeaderViewHolder(View view, SectionViewHolder.OnItemClickListener clickListener) {
        super(view, clickListener);
        headerView = view;
        clickView = headerView.findViewById(R.id.header_layout);
        headerText = view.findViewById(R.id.header_text);
        headerCounter = view.findViewById(R.id.header_counter);
        super.setupClickListeners(this);
    }

    /**
     * Null arguments become empty text. The count is wrapped in parentheses, so "12" shows as
     * "(12)" and a null count as "()".
     */
    public void bindHeader(String headerName, String headerCount) {
        if (headerName == null)
            headerName = "";
        if (headerCount == null)
            headerCount = "";

        if (headerText != null)
            headerText.setText(headerName);
        if (headerCounter != null)
            headerCounter.setText(String.format("(%s)", headerCount));
    }
}
