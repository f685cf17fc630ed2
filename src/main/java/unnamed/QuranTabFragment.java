package unnamed;

/**
 * Stand-in for the Quran tab while QuranTabFragment.kt (the real one) is not in the build: it
 * shows ChapterFragment when that is. Delete this file when QuranTabFragment.kt compiles.
 */
public class QuranTabFragment extends TabHostFragment {

    public QuranTabFragment() {
        super("com.galvinex.solat.quran.ChapterFragment");
    }
}
