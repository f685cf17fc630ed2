package unnamed;

import com.activeandroid.query.Select;
import com.galvinex.solat.quran.entity.QuranItem;
import com.galvinex.solat.quran.entity.QuranTitleItem;
import com.galvinex.solat.quran.entity.QuranTranslation;

import java.util.List;

/**
 * Reads the Quran tables of DB2.
 */
public class QuranDao {

    public List<QuranTitleItem> getAllTitles() {
        return new Select().from(QuranTitleItem.class).orderBy("chapter").execute();
    }

    public QuranItem findItem(int chapter, int verse) {
        return new Select().from(QuranItem.class).where("chapter = ? and verse = ?", chapter, verse).executeSingle();
    }

    /** The stored verses of a surah in order, with their translation in lang ("" where there is none). */
    public List<QuranItem> getVerses(int chapter, String lang) {
        List<QuranItem> verses = new Select().from(QuranItem.class).where("chapter = ?", chapter).orderBy("verse").execute();
        for (QuranItem item : verses) {
            QuranTranslation translation = new QuranRepository().getTranslation(item, lang);
            item.translateText = translation == null ? "" : translation.translateText;
            item.shareUrl = translation == null ? "" : translation.shareUrl;
        }
        return verses;
    }
}
