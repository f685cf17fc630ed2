/*
 * Starts the postcard editor screen through BaseTerminalActivity, naming the fragment class by
 * string and passing the photo path, the verse, the style and two flags as arguments. A
 * Kotlin-style companion singleton holds the entry points, and open$default fills in the default
 * for the last parameter.
 */
package unnamed;

import android.content.Context;
import android.os.Bundle;

import galvinex.com.common.base.BaseTerminalActivity;

/** Opens the postcard editor (PostcardFragment) on a photo with a verse and a style. */
public final class PostcardEditor {
    public static final Companion Companion = new Companion();

    public static final class Companion {
        private Companion() {
        }

        public void open(Context context, String path, int verse, int style, boolean shareToMg, boolean directPost) {
            Bundle args = new Bundle();
            args.putString("path", path);
            args.putInt("verse", verse);
            args.putInt("style", style);
            args.putBoolean("shareToMg", shareToMg);
            args.putBoolean("directPost", directPost);
            // The fragment is found by its fully qualified name, so moving or renaming that class
            // needs this string changed too.
            context.startActivity(BaseTerminalActivity.createFragmentIntentByName("unnamed.PostcardFragment", args, 0));
        }

        /** open with its defaults: bit 5 of mask leaves directPost false. */
        public static void open$default(Companion companion, Context context, String path, int verse, int style,
                                        boolean shareToMg, boolean directPost, int mask, Object marker) {
            // Example: with mask 32, directPost is false even when true is passed; with mask 0 the
            // given value is kept. Other mask bits have no effect.
            companion.open(context, path, verse, style, shareToMg, (mask & 32) == 0 && directPost);
        }
    }
}
