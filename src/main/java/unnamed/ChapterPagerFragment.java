/*
 * onViewCreated reads the titles and start position from the arguments, adds the player bar as a
 * child fragment, and then sets up a pager whose pages are RecyclerViews created as the pager asks
 * for them. showVerses loads a page's verses from QuranDao, may fetch the missing ones once and
 * run again, and fills the page and the player. The verses and pages maps, keyed by pager
 * position, are the state shared between the pager callbacks, the scroll listeners and
 * onPlayUpdated. The player has to exist before the pager is set up, because showVerses and
 * onChapterShown both call it.
 */
package unnamed;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.galvinex.play.model.Song;
import com.galvinex.solat.R;
import com.galvinex.solat.common.doa.IDoaItem;
import com.galvinex.solat.common.fragment.ResumableFragment;
import com.galvinex.solat.quran.entity.QuranItem;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * The Quran reader: one page of verses (Arabic, transliteration, translation) per title of the
 * list, swiped through, with the player bar (QuranPlayerFragment2) reciting the page shown. Verses
 * missing from DB2 are fetched from the server and kept. The surah and verse shown are kept as the
 * last read.
 */
public class ChapterPagerFragment extends ResumableFragment implements IPlayable {
    /**
     * The titles from the "extra_data" argument, one pager page each, in the same order.
     */
    private List<TitleItem> titles;
    /**
     * The last verse list loaded for each position. It is kept when a page is destroyed, so a page
     * that comes back can give the player its verses at once.
     */
    private final SparseArray<List<QuranItem>> verses = new SparseArray<>();
    /**
     * Only the pages the pager currently holds; destroyItem removes an entry when its page goes.
     */
    private final SparseArray<RecyclerView> pages = new SparseArray<>();
    private ViewPager pager;
    private QuranPlayerFragment2 player;
    private Typeface arabic;

    public static ChapterPagerFragment newInstance(List list, int index, int chapter) {
        ChapterPagerFragment fragment = new ChapterPagerFragment();
        fragment.setArguments(newArguments(list, index, chapter));
        return fragment;
    }

    /** The titles, the position to open and, when above 0, the chapter to open instead. */
    public static Bundle newArguments(List list, int index, int chapter) {
        Bundle args = new Bundle();
        // The list is copied into an ArrayList so the bundle can serialize it. A null list becomes
        // an empty one, and onViewCreated then stops before it creates the player and pager.
        args.putSerializable("extra_data", list == null ? new ArrayList<>() : new ArrayList<>(list));
        args.putInt("index", index);
        args.putInt("chapter", chapter);
        return args;
    }

    /** Fills a verse row (item_verse) with number, Arabic, transliteration and translation, its favourite mark and report. */
    static void bindVerse(View view, IDoaItem item, int number, Typeface arabic) {
        ((TextView) view.findViewById(R.id.verse_number)).setText(String.valueOf(number));
        TextView arabicView = view.findViewById(R.id.verse_arabic);
        arabicView.setTypeface(arabic);
        arabicView.setText(item.getArabic());
        ((TextView) view.findViewById(R.id.verse_romaji)).setText(item.getRomaji());
        ((TextView) view.findViewById(R.id.verse_translation)).setText(item.getTranslate());
        ImageView favourite = view.findViewById(R.id.verse_favourite);
        favourite.setImageResource(item.favourite ? R.drawable.ic_favourite_on : R.drawable.ic_favourite_off);
        // Toggles the favourite, saves it, redraws the icon and posts FavouriteChangedEvent so
        // that subscribers can refresh.
        favourite.setOnClickListener(v -> {
            item.favourite = !item.favourite;
            item.save();
            favourite.setImageResource(item.favourite ? R.drawable.ic_favourite_on : R.drawable.ic_favourite_off);
            EventBus.getDefault().post(new FavouriteChangedEvent());
        });
        // a verse can be reported as wrong (QuranDetailFragment)
        View report = view.findViewById(R.id.verse_report);
        // The button is hidden for items that are not QuranItem, so the cast in the click listener
        // is reached only for a QuranItem.
        report.setVisibility(item instanceof QuranItem ? View.VISIBLE : View.GONE);
        report.setOnClickListener(v -> QuranDetailFragment.Companion.start(v.getContext(), (QuranItem) item));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_chapter_pager, container, false);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Loaded once per view and shared by every verse row through bindVerse.
        arabic = Typeface.createFromAsset(requireContext().getAssets(), "arabic.ttf");
        titles = (List<TitleItem>) requireArguments().getSerializable("extra_data");
        int index = requireArguments().getInt("index");
        // The chapter argument overrides index. If the third title has chapter 36 and 36 is
        // passed, the pager opens at 2 whatever index was given; when several titles match, the
        // last one wins.
        for (int i = 0; i < titles.size(); i++) {
            if (titles.get(i).getChapter() == requireArguments().getInt("chapter")) {
                index = i;
            }
        }
        // With no titles there is nothing to show, and player and pager stay null.
        if (titles.isEmpty()) {
            return;
        }
        // commitNow attaches the player at once, before any pager callback can hand it verses.
        player = QuranPlayerFragment2.Factory.newInstance(titles.get(index).getTitle(), new Bundle());
        getChildFragmentManager().beginTransaction().add(R.id.player_placeholder, player).commitNow();
        pager = view.findViewById(R.id.chapter_pager);
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return titles.size();
            }

            @Override
            public boolean isViewFromObject(View page, Object object) {
                return page == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                RecyclerView page = new RecyclerView(container.getContext());
                page.setLayoutManager(new LinearLayoutManager(container.getContext()));
                page.addOnScrollListener(new RecyclerView.OnScrollListener() {
                    @Override
                    public void onScrolled(RecyclerView list, int dx, int dy) {
                        // The pager also keeps the neighbouring pages laid out, and their scroll
                        // events are ignored. Only the page on screen records its first visible
                        // row as the last read verse.
                        if (position == pager.getCurrentItem()) {
                            mGeneralStorage.setLastReadVerse(((LinearLayoutManager) list.getLayoutManager()).findFirstVisibleItemPosition());
                        }
                    }
                });
                // The page is registered before showVerses so that showVerses finds it and sets
                // its adapter.
                pages.put(position, page);
                container.addView(page);
                // true allows one server fetch for this page if verses are missing.
                showVerses(position, true);
                return page;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                // Only the view is dropped; the verses loaded for this position stay in verses.
                pages.remove(position);
                container.removeView((View) object);
            }
        });
        pager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                onChapterShown(position);
            }
        });
        // No animation, so the pager opens directly at the chosen title.
        pager.setCurrentItem(index, false);
        // Called directly because, for index 0, the current item does not change and no
        // page-selected callback arrives.
        onChapterShown(index);
    }

    /** The page's verses from DB2; when some (or their translation) are missing, fetched once and shown again. */
    private void showVerses(int position, boolean fetch) {
        TitleItem title = titles.get(position);
        String lang = mGeneralStorage.getLangString();
        List<QuranItem> list = new QuranDao().getVerses(title.getChapter(), lang);
        // A page counts as incomplete when it has fewer rows than its title's total, for example 5
        // stored of 7, or when any stored verse has an empty translation.
        boolean missing = list.size() < title.getTotalVerse();
        for (QuranItem item : list) {
            missing |= item.translateText.isEmpty();
        }
        // The rerun after a fetch passes false, so an answer that still leaves gaps cannot start
        // another request.
        if (fetch && missing) {
            new QuranRepository().fetchVerses(title.getChapter(), lang, answer -> {
                // The answer is dropped if the fragment has been destroyed in the meantime or the
                // server sent no contents.
                if (!isDestroyed && answer.contents != null) {
                    new QuranRepository().saveVerses(answer.contents, lang);
                    showVerses(position, false);
                }
            }, null);
        }
        // Whatever is stored is shown straight away, even while a fetch is still pending.
        verses.put(position, list);
        RecyclerView page = pages.get(position);
        if (page != null) {
            // Each call installs a new adapter over the list it has just read, which replaces the
            // earlier one.
            page.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
                @Override
                public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                    return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_verse, parent, false)) {
                    };
                }

                @Override
                public void onBindViewHolder(RecyclerView.ViewHolder holder, int verse) {
                    // The number shown is the verse's own number, not its row position.
                    bindVerse(holder.itemView, list.get(verse), list.get(verse).verse, arabic);
                    // The position is read when the tap happens, so it matches the holder's
                    // current row.
                    holder.itemView.setOnClickListener(v -> onVerseClicked(holder.getBindingAdapterPosition()));
                }

                @Override
                public int getItemCount() {
                    return list.size();
                }
            });
        }
        // Only the page on screen feeds the player; the neighbouring pages the pager loads do not.
        if (pager != null && position == pager.getCurrentItem()) {
            player.onDataLoaded(title.getTitle(), list);
        }
    }

    /** Keeps the page's surah as the last read, from its first verse, and gives its verses to the player. */
    private void onChapterShown(int position) {
        mGeneralStorage.setLastReadQuran(titles.get(position).getTitle());
        // Changing surah starts the last-read position again from the first verse.
        mGeneralStorage.setLastReadVerse(0);
        mGeneralStorage.updateLastReadVerseTime();
        // Before a page's verses are loaded this does nothing, and showVerses hands them to the
        // player once they are.
        if (verses.get(position) != null) {
            player.onDataLoaded(titles.get(position).getTitle(), verses.get(position));
        }
    }

    /** A tapped verse is read and recited (tapped again while reciting, it pauses). */
    private void onVerseClicked(int verse) {
        mGeneralStorage.setLastReadVerse(verse);
        showPlayerFragment();
        player.playAt(verse);
    }

    @Override
    public void showPlayerFragment() {
        getChildFragmentManager().beginTransaction().show(player).commit();
    }

    /** Follows the recitation: the verse recited is scrolled to and kept as the last read. */
    @Override
    public void onPlayUpdated(Song song, boolean isPlaying) {
        if (pager == null) {
            return;
        }
        List<QuranItem> list = verses.get(pager.getCurrentItem());
        RecyclerView page = pages.get(pager.getCurrentItem());
        for (int i = 0; song != null && list != null && i < list.size(); i++) {
            String url = list.get(i).mp3Url();
            // A verse matches when the song path ends with the part of its mp3 URL from the last
            // "/", for example ".../x.mp3". The loop does not stop, so the last match wins.
            if (song.getPath().endsWith(url.substring(url.lastIndexOf('/')))) {
                mGeneralStorage.setLastReadVerse(i);
                if (page != null) {
                    page.scrollToPosition(i);
                }
            }
        }
    }

    /** The player's close button: the recitation stops and the bar goes until a verse is tapped. */
    @Override
    public void closePlayer() {
        getChildFragmentManager().beginTransaction().hide(player).commit();
        EventBus.getDefault().post(new ServiceStopEvent());
    }
}
