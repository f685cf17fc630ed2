/*
 * Shows one item from a list of doa, prayers or verses as a swipeable page. The list comes from
 * the "extra_data" argument, and the base class's index picks the item. onViewCreated sets the
 * item's language, binds the verse views with the Arabic font through
 * ChapterPagerFragment.bindVerse, sets the title and applies the stored text scale. newFragment
 * builds neighbouring pages from the same runtime class, so a subclass gets pages of its own type.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galvinex.solat.R;
import com.galvinex.solat.common.doa.IDoaItem;
import com.galvinex.solat.common.fragment.SwipeNavigationFragment;
import com.galvinex.solat.quran.entity.QuranItem;

import java.util.List;

/**
 * One item of a list (doa, prayer or verse) as a page: Arabic, transliteration and translation in
 * the reader's language and text scale; a swipe puts the next or previous item in its place.
 */
public class BaseDoaFragment extends SwipeNavigationFragment<BaseDoaFragment> {

    @Override
    protected BaseDoaFragment newFragment(Bundle args) {
        // This needs an accessible no-argument constructor. Without one, the reflective exception
        // is rethrown wrapped in IllegalStateException.
        try {
            return getClass().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    protected List<IDoaItem> getItems() {
        return (List<IDoaItem>) requireArguments().getSerializable("extra_data");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_doa_page, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        IDoaItem item = getItems().get(index);
        item.setLang(mGeneralStorage.getLang());
        // A Quran verse carries its own number, while other items are numbered by position, so
        // index 0 is shown as 1.
        ChapterPagerFragment.bindVerse(view, item, item instanceof QuranItem ? ((QuranItem) item).verse : index + 1,
                Typeface.createFromAsset(requireContext().getAssets(), "arabic.ttf"));
        ((TextView) view.findViewById(R.id.doa_page_title)).setText(item.getTitle(mGeneralStorage.getLang()));
        applyTextScale(mGeneralStorage.getTextSizeChange());
    }

    @Override
    public void applyTextScale(float scale) {
        // The method can be called before the view exists or after it is destroyed, and then it
        // does nothing. The base sizes are scaled, so a scale of 1.5 gives 36sp for the Arabic and
        // 21sp for the other two views.
        View view = getView();
        if (view == null) {
            return;
        }
        ((TextView) view.findViewById(R.id.verse_arabic)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 24 * scale);
        ((TextView) view.findViewById(R.id.verse_romaji)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * scale);
        ((TextView) view.findViewById(R.id.verse_translation)).setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * scale);
    }
}
