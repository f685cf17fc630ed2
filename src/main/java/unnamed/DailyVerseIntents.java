package unnamed;

import android.content.Context;
import android.content.Intent;

import galvinex.com.mplus.splash.SplashActivity;
import galvinex.com.news.entity.v2.DailyVerse;

/** The splash intent a daily-verse push opens: the verse's place in the Quran and the push it came in. */
public class DailyVerseIntents {

    public static Intent createIntent(Context context, String msgId, String event, String from, DailyVerse verse) {
        return SplashActivity.createFragmentIntent(context, from, null, 0)
                .putExtra("msgId", msgId)
                .putExtra("event", event)
                .putExtra("squran.chapter", verse.chapter)
                .putExtra("squran.verse", verse.verse);
    }
}
