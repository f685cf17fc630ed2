package galvinex.com.news.entity.v2;

import java.io.Serializable;

/** The verse of a daily-verse post: Arabic text and, when there is one, its translation; where it stands in the Quran. */
public class DailyVerse implements Serializable {
    public String arabic;
    public String trans;
    public int chapter;
    public int verse;
}
