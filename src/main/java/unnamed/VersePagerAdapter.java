package unnamed;

import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;

/**
 * A pager of views: each page made by instantiateItem is added to the pager and removed when it
 * leaves. Every page is rebuilt when the data set changes.
 */
public abstract class VersePagerAdapter extends PagerAdapter {

    @Override
    public abstract View instantiateItem(ViewGroup container, int position);

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public int getItemPosition(Object object) {
        return POSITION_NONE;
    }
}
