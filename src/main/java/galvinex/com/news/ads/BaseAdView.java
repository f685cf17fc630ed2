package galvinex.com.news.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

import java.util.LinkedHashMap;
import java.util.Map;

import unnamed.wm0;

public final class BaseAdView extends LinearLayout {
    public Map<Integer, View> viewMap;

    /**
     * Only the two-argument constructor exists, so creating this view needs an AttributeSet, as
     * XML inflation provides.
     */
    public BaseAdView(Context context, AttributeSet attr) {
        super(context, attr);
        wm0.d(context, "context");
        wm0.d(attr, "attr");
        // Views are kept in insertion order.
        viewMap = new LinkedHashMap<Integer, View>();
    }
}
