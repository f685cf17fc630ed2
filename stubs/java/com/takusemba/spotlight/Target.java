// Stands in for Spotlight 1.x (com.takusemba.spotlight) Target: where a spotlight shines, how wide,
// what it shows and whom it tells.
package com.takusemba.spotlight;

import android.graphics.PointF;
import android.view.View;

public interface Target {
    PointF getPoint();

    float getRadius();

    View getOverlay();

    OnTargetStateChangedListener getListener();
}
