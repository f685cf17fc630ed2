/*
 * A FrameLayout that records which ad network an icon comes from and can hold a child view
 * reference. The constructor sets the source to FACEBOOK. setAdSource and setSource both only
 * store the enum, so nothing here creates or attaches a view. The view field stays null until
 * setView supplies one, and even then it is not added as a child.
 */
package galvinex.com.news.ads.ie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import kotlin.jvm.internal.Intrinsics;

public final class AdIconView extends FrameLayout {
    private final AttributeSet attributeSet;
    private View view;
    private AdIconView.IconSource source;

    public AdIconView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attributeSet");
        this.attributeSet = attributeSet;
        IconSource source = AdIconView.IconSource.FACEBOOK;
        this.source = source;
        // This re-stores the FACEBOOK value just assigned, so construction builds no view.
        this.setAdSource(this.source);
    }

    public final AttributeSet getAttributeSet() {
        return this.attributeSet;
    }

    /**
     * Returns the same field as getView.
     */
    public final View getNativeIconView() {
        return this.view;
    }

    public final AdIconView.IconSource getSource() {
        return this.source;
    }

    public final View getView() {
        return this.view;
    }

    public final void setAdSource(AdIconView.IconSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.source = source;
    }

    public final void setSource(AdIconView.IconSource source) {
        Intrinsics.checkNotNullParameter(source, "<set-?>");
        this.source = source;
    }

    public final void setView(View view) {
        this.view = view;
    }

    public static enum IconSource {
        FACEBOOK,
        ADMOB
    }
}
