package app.main;

import androidx.viewpager.widget.ViewPager;

/**
 * Keeps the toolbar title and behaviour in step with the selected page.
 */
public class PageTabListener implements ViewPager.OnPageChangeListener
{
    private final MainActivity activity;

    public PageTabListener(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onPageSelected(int position)
    {
        activity.updatePageState(position);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public void onPageScrollStateChanged(int state) {
    }
}
