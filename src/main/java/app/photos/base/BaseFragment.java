package app.photos.base;

import android.content.Context;

import androidx.fragment.app.Fragment;

import app.main.base.BaseActivity;

/**
 * A fragment that knows the screen it is attached to.
 */
public class BaseFragment extends Fragment {
    public BaseActivity activity;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        activity = (BaseActivity) context;
    }
}
