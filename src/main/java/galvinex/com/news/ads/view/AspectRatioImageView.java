/*
 * An image view whose measured height follows its measured width at a ratio of widthRatio to
 * heightRatio, which defaults to 19:10. The setters validate a ratio and store it. The new ratio
 * takes effect the next time the view is measured.
 */
package galvinex.com.news.ads.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class AspectRatioImageView extends AppCompatImageView {
    private int widthRatio = 19;
    private int heightRatio = 10;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    /**
     * Reads nothing from attrs. It only re-checks the current ratios, which are still the defaults
     * at this point, and returns early when attrs is null.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs == null) {
            return;
        }

        // 边界值检查
        checkRatio(widthRatio);
        checkRatio(heightRatio);
    }

    /**
     * Zero and negative values are rejected, which keeps the divisor in onMeasure positive and the
     * computed height non-negative.
     */
    private void checkRatio(int ratio) {
        if (ratio <= 0) {
            throw new IllegalArgumentException("ratio > 0");
        }
    }

    public int getHeightRatio() {
        return heightRatio;
    }

    public int getWidthRatio() {
        return widthRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = getMeasuredWidth();
        // The float division keeps the fraction before rounding. For example, a width of 100 gives
        // 100/19 = 5.263, times 10 = 52.63, which rounds to 53. The height spec from the parent is
        // not consulted.
        int height = Math.round((float) width / widthRatio * heightRatio);
        setMeasuredDimension(width, height);
    }

    public void setHeightRatio(int heightRatio) {
        checkRatio(heightRatio);
        this.heightRatio = heightRatio;
    }

    public void setWidthRatio(int widthRatio) {
        checkRatio(widthRatio);
        this.widthRatio = widthRatio;
    }

    /**
     * Does the same setup as the two-argument constructor but also forwards the style attribute.
     */
    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }
}
