/*
 * RelativeLayout forced square: RelativeLayout measures itself and its children normally, then its
 * own height is replaced by the measured width.
 */
package galvinex.com.news.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * Width/Height가 1:1 비율을 유지할수있는 RelativeLayout
 */
public class RectRelativeLayout extends RelativeLayout {
    public RectRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // For example, 300 x 90 becomes 300 x 300; children are not measured again, so they keep
        // sizes based on the original height spec.
        setMeasuredDimension(w, w);
    }
}
