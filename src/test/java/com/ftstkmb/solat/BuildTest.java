package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.galvinex.solat.tasbih.RoundTextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** The build links the app's resources and runs its views under Robolectric. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(application = Application.class)
public class BuildTest {

    @Test
    public void tasbihCounterDrawsItsRing() {
        RoundTextView view = new RoundTextView(RuntimeEnvironment.getApplication(), null);
        view.measure(View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(200, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 200, 200);
        Bitmap bmp = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bmp));
        assertEquals(Color.WHITE, bmp.getPixel(100, 100));
        assertEquals(Color.parseColor("#14B297"), bmp.getPixel(100, 6));
        assertEquals("Solat", RuntimeEnvironment.getApplication().getString(R.string.app_name));
    }
}
