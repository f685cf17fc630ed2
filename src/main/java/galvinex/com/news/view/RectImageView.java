/*
 * ImageView forced square: the normal ImageView measurement runs first, then the height is set
 * equal to the measured width.
 */
package galvinex.com.news.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * Width/Height가 1:1 비율을 유지할수있는 ImageView
 */
public class RectImageView extends AppCompatImageView {
    public RectImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // For example, 240 x 120 becomes 240 x 240; the drawable is then scaled into that square
        // by the view's scale type.
        setMeasuredDimension(w, w);
    }
}
