package unnamed;

import android.content.Context;

import com.galvinex.solat.R;

import net.grandcentrix.tray.TrayPreferences;

/**
 * Tray module "tasbih": the running count (reset clears it), the total of all beads ever counted,
 * the round size (33 or 99) and the mute flag.
 */
public class TasbihStorage extends TrayPreferences {

    public TasbihStorage(Context context) {
        super(context, "tasbih", 1);
    }

    public String[] getLabels() {
        return getContext().getResources().getStringArray(R.array.tasbih_labels);
    }

    public boolean getMuteState() {
        return getBoolean("mute", false);
    }

    public void setMuteState(boolean muted) {
        put("mute", muted);
    }

    public int getCountMode() {
        return getInt("count_mode", 33);
    }

    public void setCountMode(int mode) {
        put("count_mode", mode);
    }

    public int getCount() {
        return getInt("count", 0);
    }

    public int getTotal() {
        return getInt("total", 0);
    }

    /**
     * One bead carried forward (plus) adds one to both counts; one carried back takes one off,
     * never below 0.
     */
    public void count(boolean plus) {
        if (plus) {
            put("count", getCount() + 1);
            put("total", getTotal() + 1);
        } else if (getCount() > 0) {
            put("count", getCount() - 1);
            put("total", Math.max(0, getTotal() - 1));
        }
    }

    public void reset() {
        put("count", 0);
    }
}
