/*
 * RelativeLayout that draws itself and its children, then paints over them a bitmap that is white
 * everywhere except a transparent rounded rectangle. The result is that only the four corners are
 * covered in white. The mask is rebuilt on every draw from the canvas size, with a radius of one
 * twentieth of the height. onLayout invalidates so that the mask follows size changes.
 */
package galvinex.com.news.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

/**
 * 그린 내용 위에 모서리를 둥글게 가리는 마스크를 덮는 RelativeLayout.
 */

public class RoundedCornerLayout extends RelativeLayout {
    private float cornerRadius;
    private Paint paint;
    private Bitmap maskBitmap;


    public RoundedCornerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint(context, attrs, 0);
    }

    public RoundedCornerLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint(context, attrs, defStyleAttr);
    }

    /**
     * round mask img 생성
     *
     * @param width  res img width
     * @param height res img height
     */
    private Bitmap createRoundedMask(int width, int height) {
        // Fills the bitmap opaque white, then the CLEAR mode erases a rounded rectangle the
        // bitmap's full size, leaving white only outside the rounded edge at the corners.
        Bitmap result = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(Color.WHITE);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        canvas.drawRoundRect(new RectF(0, 0, width, height), cornerRadius, cornerRadius, paint);
        return result;
    }

    private void initPaint(Context context, AttributeSet attrs, int defStyleAttr) {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        // A ViewGroup with no background may skip draw() entirely, so without this the mask would
        // not be painted.
        setWillNotDraw(false);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);
        int height = canvas.getHeight();
        // Integer division happens before the float store: a height of 400 gives a radius of 20,
        // and any height under 20 gives 0, meaning square corners.
        cornerRadius = height / 20;
        maskBitmap = createRoundedMask(canvas.getWidth(), canvas.getHeight());
        canvas.drawBitmap(maskBitmap, 0f, 0f, paint);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Requests a redraw after each layout so that the next draw builds a mask of the new size.
        invalidate();
    }
}
