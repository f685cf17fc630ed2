/*
 * Text view that paints a filled white disc with a coloured ring behind its text, drawn in an oval
 * that fits the view inset on every side.
 */
package com.galvinex.solat.tasbih;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

import androidx.appcompat.widget.AppCompatTextView;

public class RoundTextView extends AppCompatTextView {
    private RectF rect = new RectF();
    private Paint paint = new Paint();
    /**
     * Field initializers run after the super constructor, so getContext() already returns the
     * view's context here.
     */
    private float inset = toPixels(6);

    public RoundTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        // Half of the 10 dp stroke lies outside rect, and the 6 dp inset leaves room for it inside
        // the view bounds.
        paint.setStrokeWidth(toPixels(10));
        paint.setStyle(Paint.Style.STROKE);
        paint.setAntiAlias(true);
    }

    private float toPixels(float dp) {
        // Multiplies by the display density and adds 0.5 without truncating, so 10 dp at density 3
        // gives 30.5 px.
        return (dp * getContext().getResources().getDisplayMetrics().density) + 0.5f;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The same rect serves both passes: first the white fill, then the ring on top of it.
        rect.set(inset, inset, (int) (getWidth() - inset), (int) (getHeight() - inset));
        paint.setColor(Color.WHITE);
        paint.setStyle(Paint.Style.FILL);
        canvas.drawArc(rect, 0, 360, false, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setColor(Color.parseColor("#14B297"));
        canvas.drawArc(rect, 0, 360, false, paint);
        // Called last so the text is painted over the disc and ring.
        super.onDraw(canvas);
    }
}
