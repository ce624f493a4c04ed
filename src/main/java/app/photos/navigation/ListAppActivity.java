/*
 * Builds its layout in code as one frame and puts a single SectionFragment in it, telling the
 * fragment which holder to show and that it is not the main view.
 */
package app.photos.navigation;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import app.main.base.BaseActivity;
import app.main.data.store.MediaItemStore;
import app.photos.sections.SectionFragment;

/**
 * A list screen: the sections of one data holder, outside the main pages.
 */
public class ListAppActivity extends BaseActivity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        FrameLayout container = new FrameLayout(this);
        container.setId(View.generateViewId());
        setContentView(container);

        // Without the extra, the section holder is shown.
        int dataHolderId = getIntent().getIntExtra("dataHolderId", MediaItemStore.sectionHolder.getId());
        setTitle(MediaItemStore.getDataHolder(dataHolderId).getName());
        // After a recreation the fragment manager brings the fragment back itself, so adding it
        // again would stack a second one.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putInt("dataHolderId", dataHolderId);
            arguments.putBoolean("isMainView", false);
            SectionFragment fragment = new SectionFragment();
            fragment.setArguments(arguments);
            getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commit();
        }
    }
}
