/*
 * A LinearLayout with no behaviour of its own. After the super call, its constructor throws a
 * NullPointerException through Kotlin's Intrinsics if either the context or the attribute set is
 * null.
 */
package galvinex.com.news.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import kotlin.jvm.internal.Intrinsics;

public final class BaseAdView extends LinearLayout {
    public BaseAdView(Context context, AttributeSet attr) {
        super(context, attr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attr, "attr");
    }
}
