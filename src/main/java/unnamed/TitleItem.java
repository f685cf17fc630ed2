package unnamed;

import com.galvinex.solat.common.entity.Searchable;

/**
 * A row of a title list (a surah or a juz): its names, its place in the Quran and its verse count.
 */
public interface TitleItem extends Searchable {
    String getTitle();

    String getArabic();

    int getChapter();

    long getDbId();

    String getEnglish();

    String getIndonesian();

    String getMalay();

    int getStartIndex();

    int getTotalVerse();

    int getType();
}
