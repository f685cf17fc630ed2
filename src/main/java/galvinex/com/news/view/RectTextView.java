/*
 * TextView forced square: TextView measures its text normally, then the height is overwritten with
 * the measured width.
 */
package galvinex.com.news.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

/**
 * Width/Height가 1:1 비율을 유지할수있는 TextView
 */
public class RectTextView extends AppCompatTextView {
    public RectTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RectTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int w = getMeasuredWidth();
        // For example, 200 x 48 becomes 200 x 200; the text layout keeps what super computed, and
        // only the view's height changes.
        setMeasuredDimension(w, w);
    }
}
