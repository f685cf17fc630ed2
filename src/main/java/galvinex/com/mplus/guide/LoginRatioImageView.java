/*
 * An image view whose measured height is derived from its measured width through a width-to-height
 * ratio, 600:1500 by default. The setters reject ratios of zero or below. The constructors check
 * the current values only when an attribute set is supplied.
 */
package galvinex.com.mplus.guide;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

public class LoginRatioImageView extends AppCompatImageView {
    private int widthRatio = 600;
    private int heightRatio = 1500;

    public LoginRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        validateAttributes(context, attrs, 0, 0);
    }

    public LoginRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        validateAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * Nothing is read from attrs, defStyleAttr or defStyleRes; when attrs is non-null this only
     * re-checks the two current field values with checkPositive.
     */
    private void validateAttributes(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        if (attrs == null) {
            return;
        }
        checkPositive(widthRatio);
        checkPositive(heightRatio);
    }

    private void checkPositive(int val) {
        if (val <= 0) throw new IllegalArgumentException("ratio > 0");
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
        // Height follows the measured width scaled by heightRatio / widthRatio
        int height = Math.round((float) width / widthRatio * heightRatio);
        // With the default ratio, a measured width of 300 gives 300 / 600 * 1500 = 750.0, which
        // rounds to 750. The float division keeps widths below 600 from truncating to zero.
        setMeasuredDimension(width, height);
    }

    /**
     * The setter only stores the value, so the new ratio takes effect at the next onMeasure.
     */
    public void setHeightRatio(int heightRatio) {
        checkPositive(heightRatio);
        this.heightRatio = heightRatio;
    }

    public void setWidthRatio(int widthRatio) {
        checkPositive(widthRatio);
        this.widthRatio = widthRatio;
    }
}
