package unnamed;

import android.app.Activity;

/**
 * A screen that helpers and dialogs work on: its activity, and whether it is already destroyed.
 */
public interface ActivityHost {
    Activity getActivity();

    boolean isDestroyed();
}
