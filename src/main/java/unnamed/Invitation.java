package unnamed;

import android.app.Activity;
import android.content.Intent;

/**
 * Shares the app's invitation link; it carries this device's id as the invitation code, which
 * the splash of a new install reads and sends with its registration.
 */
public class Invitation {

    public static void start(Activity activity, String source, String text) {
        String link = "https://www.share.example/?invitationCode=" + BaseProvider.session().getString("deviceId", "")
                + "&source=" + source;
        Intent intent = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .putExtra(Intent.EXTRA_TEXT, text == null ? link : text + " " + link);
        activity.startActivity(Intent.createChooser(intent, null));
    }
}
