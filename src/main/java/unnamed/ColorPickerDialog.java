/*
 * A builder kept in hsv holds the colour. setColor loads it, build lays out a preview and two
 * sliders that write straight into hsv, and the positive button reports the colour then in hsv.
 * build has to come after setColor and setPositiveButton, since it reads their values when it
 * runs.
 */
package unnamed;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.appcompat.app.AlertDialog;

/**
 * A colour picker dialog: hue and brightness sliders over a preview of the colour.
 */
public class ColorPickerDialog {

    public interface OnColorPicked {
        void onColorPicked(DialogInterface dialog, int selectedColor, Integer[] allSelectedColors);
    }

    private final Context context;
    /**
     * Hue, saturation and value; it starts at red, full saturation and full brightness.
     */
    private final float[] hsv = {0f, 1f, 1f};
    private int positiveText;
    private OnColorPicked listener;

    private ColorPickerDialog(Context context) {
        this.context = context;
    }

    public static ColorPickerDialog create(Context context) {
        return new ColorPickerDialog(context);
    }

    public ColorPickerDialog setColor(int color) {
        Color.colorToHSV(color, hsv);
        // There is no saturation slider, so saturation is forced to full. A grey passed in has hue
        // 0, so it comes back as red at the same brightness.
        hsv[1] = 1f;
        return this;
    }

    public ColorPickerDialog setPositiveButton(int textId, OnColorPicked listener) {
        this.positiveText = textId;
        this.listener = listener;
        return this;
    }

    public AlertDialog build() {
        // 16dp of padding, which also sets the preview height at 48dp.
        int pad = (int) DpUtil.dpToPx(context, 16f);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(pad, pad, pad, pad);
        View preview = new View(context);
        layout.addView(preview, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pad * 3));
        preview.setBackgroundColor(Color.HSVToColor(hsv));
        layout.addView(slider(preview, 0, 359, hsv[0]));
        layout.addView(slider(preview, 2, 100, hsv[2] * 100));
        return new AlertDialog.Builder(context)
                .setView(layout)
                .setPositiveButton(positiveText, (dialog, which) -> {
                    int color = Color.HSVToColor(hsv);
                    // The "all colours" array holds only the one picked colour.
                    if (listener != null) listener.onColorPicked(dialog, color, new Integer[]{color});
                })
                .create();
    }

    /** A slider for hue (index 0, degrees) or brightness (index 2, percent). */
    private SeekBar slider(View preview, int index, int max, float value) {
        SeekBar bar = new SeekBar(context);
        bar.setMax(max);
        bar.setProgress(Math.round(value));
        bar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Hue progress is used as degrees, from 0 to 359. Brightness progress is a
                // percent, so 50 becomes 0.5.
                hsv[index] = index == 0 ? progress : progress / 100f;
                preview.setBackgroundColor(Color.HSVToColor(hsv));
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });
        return bar;
    }
}
