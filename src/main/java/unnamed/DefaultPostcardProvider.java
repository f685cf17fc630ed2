/*
 * Serves postcard verses from two parallel string arrays, titles and texts, matched by index. It
 * also lets the user pick a verse from a dialog. The pick is not returned to the caller. It is
 * posted on the default EventBus as a VerseSelectedEvent.
 */
package unnamed;

import android.content.Context;

import androidx.appcompat.app.AlertDialog;

import galvinex.com.gcard.R;

import org.greenrobot.eventbus.EventBus;

/**
 * The app's postcard verses (string arrays) in six page styles.
 */
public class DefaultPostcardProvider implements IPostcardProvider {
    private final Context context;
    private final String[] titles;
    private final String[] texts;

    public DefaultPostcardProvider(Context context) {
        this.context = context;
        this.titles = context.getResources().getStringArray(R.array.postcard_verse_titles);
        // Both arrays must have the same length. verseCount counts titles, but verseItem and the
        // picker also index texts.
        this.texts = context.getResources().getStringArray(R.array.postcard_verse_texts);
    }

    @Override
    public int styleCount() {
        return 6;
    }

    @Override
    public int verseCount() {
        return titles.length;
    }

    @Override
    public String verseTitle(int index) {
        return titles[index];
    }

    @Override
    public VerseItem verseItem(int index, int style) {
        // An index outside either array throws. For example, a verseCount of 10 allows indices 0
        // to 9.
        return new VerseItem(titles[index], texts[index], style);
    }

    @Override
    public VerseItem customItem(String content, String title, int style) {
        // The parameter order differs from VerseItem's: content comes first here, but VerseItem
        // takes the title first.
        return new VerseItem(title, content, style);
    }

    @Override
    public void showVersePicker() {
        new AlertDialog.Builder(context)
                .setTitle(R.string.postcard_pick_verse)
                .setItems(texts, (dialog, which) ->
                        EventBus.getDefault().post(new VerseSelectedEvent(titles[which], texts[which])))
                .show();
    }
}
