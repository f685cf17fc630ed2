package unnamed;

import android.graphics.Color;

/**
 * A verse as a postcard shows it: title, text, the page style and the text colour.
 */
public class VerseItem {
    public final String title;
    public final String content;
    public final int style;
    private int color = Color.WHITE;

    public VerseItem(String title, String content, int style) {
        this.title = title;
        this.content = content;
        this.style = style;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }
}
