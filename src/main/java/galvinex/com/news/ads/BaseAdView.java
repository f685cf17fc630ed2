package galvinex.com.news.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import kotlin.jvm.internal.Intrinsics;

public final class BaseAdView extends LinearLayout {
    public Map<Integer, View> viewMap;

    /**
     * Only the two-argument constructor exists, so creating this view needs an AttributeSet, as
     * XML inflation provides.
     */
    public BaseAdView(Context context, AttributeSet attr) {
        super(context, attr);
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(attr, "attr");
        // Views are kept in insertion order.
        viewMap = new LinkedHashMap<Integer, View>();
    }
}
