/*
 * Shows a photo forced square and lets touches reshape it through one shared matrix. Pinches go to
 * a ScaleGestureDetector whose listener scales the matrix about the fingers' focus, and one-finger
 * drags shift it. Both write the same matrix back as the image matrix, and the first touch
 * switches the view to matrix scaling.
 */
package galvinex.com.postcard.view;

import android.content.Context;
import android.graphics.Matrix;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import androidx.appcompat.widget.AppCompatImageView;

/**
 * A square photo that can be cropped: pinch to zoom, drag to move the part shown.
 */
public class RectPhotoView extends AppCompatImageView {
    private final Matrix photoMatrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;
    private float lastX, lastY;

    public RectPhotoView(Context context) {
        this(context, null);
    }

    public RectPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Each onScale step multiplies the current zoom by that step's factor, so factors of 1.1
        // and then 1.1 give about 1.21 times the size.
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                photoMatrix.postScale(detector.getScaleFactor(), detector.getScaleFactor(), detector.getFocusX(), detector.getFocusY());
                setImageMatrix(photoMatrix);
                return true;
            }
        });
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The height is set to the measured width, so a 300-pixel-wide view is 300 pixels tall
        // whatever height it was offered.
        setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (getDrawable() == null) return false;
        if (getScaleType() != ScaleType.MATRIX) {
            // Cropping starts from the picture as it is shown.
            photoMatrix.set(getImageMatrix());
            setScaleType(ScaleType.MATRIX);
            setImageMatrix(photoMatrix);
        }
        scaleDetector.onTouchEvent(event);
        if (event.getActionMasked() == MotionEvent.ACTION_MOVE && event.getPointerCount() == 1 && !scaleDetector.isInProgress()) {
            photoMatrix.postTranslate(event.getX() - lastX, event.getY() - lastY);
            setImageMatrix(photoMatrix);
        }
        // The position is kept on every event, including the first press, so each drag step moves
        // the photo by the distance since the previous event.
        lastX = event.getX();
        lastY = event.getY();
        return true;
    }
}
