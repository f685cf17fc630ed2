package unnamed;

import androidx.fragment.app.Fragment;

/**
 * Stand-in for the Me tab (login, profile, notifications, favourites, settings, premium), which a
 * later issue writes: an empty tab until then.
 */
public class MeTabFragment extends Fragment {
}
