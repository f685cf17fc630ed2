/*
 * CardView forced square: onMeasure lets CardView measure normally, then replaces the height with
 * the measured width.
 */
package galvinex.com.news.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.cardview.widget.CardView;

/**
 * Width/Height가 1:1 비율을 유지할수있는 CardView
 */
public class RectCardView extends CardView {
    public RectCardView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectCardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // For example, 320 x 180 becomes 320 x 320; children keep the sizes measured against the
        // original height spec.
        setMeasuredDimension(w, w);
    }
}
