package unnamed;

import android.content.Context;

import com.ftstkmb.solat.R;
import com.galvinex.solat.home.entity.PrayTimeEntity;

/**
 * The line under the azan title: the call to the prayer by its name.
 */
public class MessageFormatter {

    public static String format(Context context, PrayTimeEntity entity) {
        return context.getString(R.string.azan_message, new PrayNameFormatter().format(context, entity.key));
    }
}
