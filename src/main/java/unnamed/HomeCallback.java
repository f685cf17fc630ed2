package unnamed;

import androidx.fragment.app.Fragment;

/**
 * A host that closes a screen it shows.
 */
public interface HomeCallback {
    void closeFragment(Fragment fragment);
}
