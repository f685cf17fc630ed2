/*
 * A FrameLayout that hosts either Facebook's or AdMob's MediaView as its only child, chosen by the
 * MediaSource enum. The constructor defaults to FACEBOOK and calls setAdSource, so a Facebook
 * MediaView is built and attached at once. A later setAdSource call swaps the child. setSource and
 * setView only update their fields, so they can leave source, view and the displayed child out of
 * step.
 */
package galvinex.com.news.ads.ie;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.facebook.ads.MediaView;

import kotlin.jvm.internal.Intrinsics;

public final class AdMediaView extends FrameLayout {
    private final AttributeSet attributeSet;
    private MediaSource source;
    private View view;

    public AdMediaView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attributeSet, "attributeSet");
        this.attributeSet = attributeSet;
        MediaSource source = AdMediaView.MediaSource.FACEBOOK;
        this.source = source;
        this.setAdSource(this.source);
    }

    public final AttributeSet getAttributeSet() {
        return this.attributeSet;
    }

    public final View getNativeMediaView() {
        return this.view;
    }

    public final MediaSource getSource() {
        return this.source;
    }

    public final View getView() {
        return this.view;
    }

    /**
     * Each branch builds the new view with this layout's context and the attribute set saved at
     * construction. It then clears all children before adding the new view, so after the call
     * exactly one MediaView is attached.
     */
    public final void setAdSource(MediaSource source) {
        Intrinsics.checkNotNullParameter(source, "source");
        this.source = source;
        if (source == MediaSource.FACEBOOK) {
            this.view = new MediaView(this.getContext(), this.attributeSet);
            this.removeAllViews();
            this.addView(this.view);
        }
        if (source == MediaSource.ADMOB) {
            this.view = new com.google.android.gms.ads.formats.MediaView(this.getContext(), this.attributeSet);
            this.removeAllViews();
            this.addView(this.view);
        }

    }

    /**
     * Only stores the enum. No view is rebuilt, so getView may still return the other network's
     * MediaView.
     */
    public final void setSource(MediaSource source) {
        Intrinsics.checkNotNullParameter(source, "<set-?>");
        this.source = source;
    }

    /**
     * The view is stored but not added as a child, so it may differ from what is on screen.
     */
    public final void setView(View view) {
        this.view = view;
    }

    public static enum MediaSource {
        FACEBOOK,
        ADMOB
    }
}
