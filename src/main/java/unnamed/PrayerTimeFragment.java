package unnamed;

import com.galvinex.solat.parytime.PrayTime4Fragment;

/**
 * The prayer-time tab: PrayTime4Fragment, which takes its tab look when its activity is not a
 * terminal.
 */
public class PrayerTimeFragment extends PrayTime4Fragment {
}
