/*
 * Wraps the framework AlertDialog.Builder so the positive button's text and listener can be set in
 * separate calls and applied together in show. The button defaults to the platform OK string with
 * no listener.
 */
package unnamed;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

/**
 * A message dialog with an icon and one button, set from resources.
 */
public class DialogBuilder {

    private final AlertDialog.Builder builder;
    private int positiveRes = android.R.string.ok;
    private DialogInterface.OnClickListener positiveListener;

    public DialogBuilder(Context context, int theme) {
        builder = new AlertDialog.Builder(context, theme);
    }

    public DialogBuilder setTitleRes(int title) {
        builder.setTitle(title);
        return this;
    }

    public DialogBuilder setMessageRes(int message) {
        builder.setMessage(message);
        return this;
    }

    public DialogBuilder setIconRes(int icon) {
        builder.setIcon(icon);
        return this;
    }

    public DialogBuilder setPositiveRes(int text) {
        positiveRes = text;
        return this;
    }

    public DialogBuilder setPositiveListener(DialogInterface.OnClickListener listener) {
        positiveListener = listener;
        return this;
    }

    public AlertDialog show() {
        // The button is added only here. That lets setPositiveRes and setPositiveListener be
        // called in any order before show.
        return builder.setPositiveButton(positiveRes, positiveListener).show();
    }
}
