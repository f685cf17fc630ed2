package galvinex.com.news.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * 원본 이미지의 비율과 무관하게 바뀌는 상황에서 width, height 의 비율을 유지할수있는 ImageView
 */
public class AspectRatioImageView extends AppCompatImageView {
    /**
     * Default width:height ratio is 80:35. Both must stay above zero because onMeasure divides by
     * widthRatio.
     */
    private int widthRatio = 80;
    private int heightRatio = 35;

    public AspectRatioImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        applyAttributes(context, attrs, 0, 0);
    }

    public AspectRatioImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        applyAttributes(context, attrs, defStyleAttr, 0);
    }

    /**
     * Validates the current ratios when attributes are supplied.
     *
     * @param context      The Context the View is running in, through which it can access the current theme, resources, etc.
     * @param attrs        The attributes of the XML tag that is inflating the view.
     * @param defStyleAttr An attribute in the current theme that contains a reference to a style resource that supplies default values for the view. Can be 0 to not look for defaults.
     * @param defStyleRes  A resource identifier of a style resource that supplies default values for the view, used only if defStyleAttr is 0 or can not be found in the theme.
     */
    private void applyAttributes(Context context, AttributeSet attrs, int defStyleAttr,
                                 int defStyleRes) {
        // Without attributes, validation is skipped. The defaults are already positive.
        if (attrs == null) {
            return;
        }

        /* 이상이 없는지 점검 */
        validateRatio(widthRatio);
        validateRatio(heightRatio);

    }

    /**
     * 기본 검사
     *
     * @param ratio 비율
     * @throws IllegalArgumentException 전달 받은 ratio 값이 0 이거나 보다 작은 경우 발생.
     */
    private void validateRatio(int ratio) {
        // Zero would make onMeasure divide by zero, so zero and negative values are rejected.
        if (ratio <= 0) {
            throw new IllegalArgumentException("ratio > 0");
        }
    }

    /**
     * 높이 비율을 반환한다.
     *
     * @return the heightRatio
     */
    public int getHeightRatio() {
        return heightRatio;
    }

    /**
     * 넓이 비율을 반환한다.
     *
     * @return the widthRatio
     */
    public int getWidthRatio() {
        return widthRatio;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        final int measuredWidth = getMeasuredWidth();
        // Height follows the width that super measured. For example, 400 px wide at 80:35 gives
        // round(400 / 80f * 35) = 175 px. The float cast matters: integer 400 / 80 would be exact
        // here, but 100 / 80 would truncate to 1.
        setMeasuredDimension(measuredWidth, Math.round(measuredWidth / (float) widthRatio * (float) heightRatio));
    }

    /**
     * 높이 비율을 설정한다.
     *
     * @param heightRatio the heightRatio to set
     */
    public void setHeightRatio(int heightRatio) {
        // Validated before storing, so the field never holds a value onMeasure cannot divide by.
        // The new ratio is used on the next measure pass.
        validateRatio(heightRatio);

        this.heightRatio = heightRatio;
    }

    /**
     * 넓이 비율을 설정한다.
     *
     * @param widthRatio the widthRatio to set
     */
    public void setWidthRatio(int widthRatio) {
        // Validated before storing, for the same reason as setHeightRatio.
        validateRatio(widthRatio);

        this.widthRatio = widthRatio;
    }
}
