/*
 * Holds a push alert's title and body. Each one is either literal text or a localization key with
 * arguments, and it is turned into a display string through a fixed map from keys to string
 * resources.
 */
package galvinex.com.mplus.fcm;

import android.content.Context;

import com.ftstkmb.solat.R;

import java.util.HashMap;

public class AlertObject {

    public String title;

    public String title_loc_key;

    public String[] title_loc_args;

    public String body;

    public String body_loc_key;

    public String[] body_loc_args;

    /**
     * Filled per instance by the initializer below. Two keys, author and multi, share the same
     * resource.
     */
    private HashMap<String, Integer> keyMap = new HashMap<>();

    {
        keyMap.put("comment.notify.author", R.string.someone_post_comment);
        keyMap.put("comment.notify.author.relate", R.string.someone_post_comment_related);
        keyMap.put("comment.notify.user", R.string.someone_post_reply);
        keyMap.put("comment.notify.user.relate", R.string.someone_post_reply_related);
        keyMap.put("comment.notify.multi", R.string.someone_post_comment);
        keyMap.put("comment.notify.multi.more", R.string.someone_post_comment_multiple);
    }

    /**
     * A non-null key wins over the literal fallback. An unknown key unboxes null and throws; that
     * exception is caught, so the result is an empty string rather than the fallback.
     */
    private String format(Context context, String key, String[] args, String fallback) {
        if (key != null) {
            try {
                int resId = keyMap.get(key);
                return context.getString(resId, args);
            } catch (Exception e) {
                return "";
            }
        }

        if (fallback != null) {
            return fallback;
        } else {
            return "";
        }
    }

    public String getBody(Context context) {
        return format(context, body_loc_key, body_loc_args, body);
    }

    public String getTitle(Context context) {
        return format(context, title_loc_key, title_loc_args, title);
    }
}
