/*
 * Target that receives a drawable and its bounds, and reports its alpha and visibility.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public interface DrawableTarget {
    void setBounds(int left, int top, int right, int bottom);

    float getAlpha();

    void setDrawable(Drawable d);

    boolean isVisible();
}
