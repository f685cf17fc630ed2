/*
 * Shows a list of items one per page in a ViewPager, opening at a chosen index. newInstance copies
 * the list into the arguments Bundle, and onViewCreated reads it back. The adapter inflates a
 * verse row for each page and binds it with a shared Arabic typeface.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvinex.solat.R;
import com.galvinex.solat.common.doa.IDoaItem;
import com.galvinex.solat.common.fragment.ResumableFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * One item (verse, doa or prayer) per page, swiped through, opened at a position of the list.
 */
public class DetailPagerFragment extends ResumableFragment {

    public static DetailPagerFragment newInstance(List list, int index) {
        DetailPagerFragment fragment = new DetailPagerFragment();
        Bundle args = new Bundle();
        // A null list becomes an empty one, so the pager shows zero pages instead of failing.
        // Copying into an ArrayList gives a Serializable container; the items themselves must
        // still be serializable.
        args.putSerializable("extra_data", list == null ? new ArrayList<>() : new ArrayList<>(list));
        args.putInt("index", index);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The pager is the whole view, which is why onViewCreated casts the view straight back to
        // ViewPager.
        return new ViewPager(inflater.getContext());
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        List<IDoaItem> items = (List<IDoaItem>) requireArguments().getSerializable("extra_data");
        // The font is loaded once each time the view is created and shared by every page the
        // adapter inflates.
        Typeface arabic = Typeface.createFromAsset(requireContext().getAssets(), "arabic.ttf");
        ViewPager pager = (ViewPager) view;
        // A ViewPager needs a view id for the framework to save and restore its state.
        pager.setId(R.id.chapter_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return items.size();
            }

            @Override
            public boolean isViewFromObject(View page, Object object) {
                // instantiateItem returns the page view itself as its key, so matching is by
                // identity.
                return page == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = LayoutInflater.from(container.getContext()).inflate(R.layout.item_verse, container, false);
                // Pages are numbered from 1: position 0 is shown as number 1.
                ChapterPagerFragment.bindVerse(page, items.get(position), position + 1, arabic);
                container.addView(page);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }
        });
        // Passing false jumps to the start page without a scroll animation.
        pager.setCurrentItem(requireArguments().getInt("index"), false);
    }
}
