package unnamed;

import me.yokeyword.fragmentation.SupportFragment;

/**
 * A prayer of the guide's list ("extra_data", "index"), as a page that swipes to the next and
 * previous prayer.
 */
public class PrayerDetailActivity extends ItemDetailActivity {

    @Override
    protected SupportFragment newPage() {
        return new DoaFragment();
    }
}
