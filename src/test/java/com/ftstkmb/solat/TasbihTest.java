package com.ftstkmb.solat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.ftstkmb.solat.AppTest.tool;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.galvinex.solat.tasbih.TasbihView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowPopupMenu;
import org.robolectric.shadows.ShadowSoundPool;

import java.time.Duration;

import unnamed.CountFragment;

/** Beads counted with the tick unless muted, the round of 33 or 99, the total, reset, kept across restarts. */
@RunWith(RobolectricTestRunner.class)
public class TasbihTest {

    private static void bead(TasbihView beads) {
        long t = SystemClock.uptimeMillis();
        beads.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        beads.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 10, 10, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    /**
     * The draggable bead (slot 11) carried along the arc by the share given of a full move, in
     * steps, as a finger does: positive is down the arc (back one count), negative up it.
     */
    private static void drag(TasbihView beads, float share) {
        float from = 11 * beads.getANGLE_PER_Z(), by = share * beads.getMAX_MOVE_ANGLE();
        long t = SystemClock.uptimeMillis();
        for (int step = 0; step <= 5; step++) {
            double a = from + by * step / 5;
            float x = (float) (beads.getWidth() - beads.getRadius() * Math.sin(a)), y = (float) (beads.getCenterY() - beads.getRadius() * Math.cos(a));
            int action = step == 0 ? MotionEvent.ACTION_DOWN : step == 5 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            beads.dispatchTouchEvent(MotionEvent.obtain(t, t + step * 20, action, x, y, 0));
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
    }

    private static String text(Fragment f, int id) {
        return ((TextView) f.requireView().findViewById(id)).getText().toString();
    }

    private static void menuItem(CountFragment f, int index) {
        shadowOf(f.requireActivity()).clickMenuItem(R.id.menu_options);
        PopupMenu popup = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(popup).getOnMenuItemClickListener().onMenuItemClick(popup.getMenu().getItem(index));
    }

    @Test
    public void beadsCountedRoundAndTotalKept() throws Exception {
        CountFragment f = tool(CountFragment.class);
        TasbihView beads = f.requireView().findViewById(R.id.tasbih_view);
        ShadowSoundPool sound = shadowOf(beads.getSoundPool());
        for (int i = 0; i < 3; i++) bead(beads);
        assertEquals("3", text(f, R.id.count_tv));
        assertTrue(sound.wasResourcePlayed(R.raw.tick2));
        for (int i = 3; i < 33; i++) bead(beads);
        assertEquals("0", text(f, R.id.count_tv)); // the round of 33 restarts
        assertEquals("33", text(f, R.id.total_tv));
        bead(beads);
        assertEquals("1", text(f, R.id.count_tv));
        assertEquals("34", text(f, R.id.total_tv));

        f.requireView().findViewById(R.id.count_round_tv).performClick();
        assertEquals("99", text(f, R.id.count_round_tv));
        assertEquals("34", text(f, R.id.count_tv));

        menuItem(f, 0); // mute
        sound.clearPlayed();
        bead(beads);
        assertFalse(sound.wasResourcePlayed(R.raw.tick2));
        assertEquals("35", text(f, R.id.count_tv));

        beads.draw(new Canvas(Bitmap.createBitmap(beads.getWidth(), beads.getHeight(), Bitmap.Config.ARGB_8888))); // drawn: its arc laid out
        drag(beads, 0.75f); // the bead carried back down the arc takes one off
        assertEquals("34", text(f, R.id.count_tv));
        drag(beads, 0.2f); // let go short of halfway, it counts nothing
        assertEquals("34", text(f, R.id.count_tv));
        drag(beads, -0.75f); // carried up across the gap, it counts one
        assertEquals("35", text(f, R.id.count_tv));

        CountFragment again = tool(CountFragment.class); // a restart keeps the count, round and mute
        assertEquals("35", text(again, R.id.count_tv));
        assertEquals("99", text(again, R.id.count_round_tv));
        assertFalse(((TasbihView) again.requireView().findViewById(R.id.tasbih_view)).getSoundOn());
        menuItem(again, 1); // reset
        assertEquals("0", text(again, R.id.count_tv));
        assertEquals("0", text(again, R.id.total_tv));
    }
}
