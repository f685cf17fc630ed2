/*
 * Collects an icon, a title and a message resource id plus a VersionSource, and show hands the
 * source a listener that decides whether anything appears. With no source set, show returns at
 * once; resource ids that were never set stay 0.
 */
package unnamed;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import galvinex.com.common.version.UpdateReminder;

/**
 * The update dialog: it asks its version source and shows only when a newer version exists. OK
 * opens the app's store page.
 */
public class UpdateDialogBuilder {

    public interface UpdateListener {
        void onUpdate(UpdateInfo info);
    }

    public interface VersionSource {
        void load(UpdateListener listener);
    }

    private final Activity activity;
    private int icon;
    private int title;
    private int message;
    private VersionSource source;

    public UpdateDialogBuilder(Activity activity) {
        this.activity = activity;
    }

    public UpdateDialogBuilder setIcon(int icon) {
        this.icon = icon;
        return this;
    }

    public UpdateDialogBuilder setTitle(int title) {
        this.title = title;
        return this;
    }

    public UpdateDialogBuilder setMessage(int message) {
        this.message = message;
        return this;
    }

    public UpdateDialogBuilder setCallback(VersionSource source) {
        this.source = source;
        return this;
    }

    public void show() {
        if (source == null) return;
        // The listener may run later, so the activity is checked for finishing before a reminder
        // is scheduled or the dialog is built.
        source.load(info -> {
            if (!info.hasUpdate() || activity.isFinishing()) return;
            // reminded again in two days while the newer version is not installed
            UpdateReminder.addReminder(activity, System.currentTimeMillis() + 2 * 24 * 60 * 60 * 1000L, icon, title, message);
            new AlertDialog.Builder(activity).setIcon(icon).setTitle(title).setMessage(message)
                    .setPositiveButton(android.R.string.ok, (dialog, which) -> openStore())
                    .setNegativeButton(android.R.string.cancel, null)
                    .show();
        });
    }

    private void openStore() {
        // Any failure to start the store screen, such as no app handling the market scheme, is
        // only printed; the dialog has already closed by then.
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("market://details?id=" + activity.getPackageName())));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
