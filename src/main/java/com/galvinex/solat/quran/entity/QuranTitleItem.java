/*
 * Holds one chapter heading in the QuranTitle table of the second database: the chapter number,
 * titles in several languages, its first verse index, its verse count and a popular flag.
 * ChapterFragment shows these rows in its list and replaces the whole table when the server sends
 * new titles. The TitleItem getters map onto these columns.
 */
package com.galvinex.solat.quran.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import unnamed.TitleItem;

@Table(
        name = "QuranTitle"
)
public class QuranTitleItem extends Model implements TitleItem {
    private static final long serialVersionUID = 1L;

    @Column(
            name = "arabicTitleText"
    )
    public String arabicTitleText;

    @Column(
            name = "bahasaTitleText"
    )
    public String bahasaTitleText;

    @Column(
            name = "chapter"
    )
    public int chapter;

    @Column(
            name = "englishTitleText"
    )
    public String englishTitleText;

    @Column(
            name = "indonesiaTitleText"
    )
    public String indonesiaTitleText;

    @Column(
            name = "isPopular"
    )
    public boolean isPopular;

    @Column(
            name = "romajiTitleText"
    )
    public String romajiTitleText;

    @Column(
            name = "startingIndex"
    )
    public int startingIndex;

    @Column(
            name = "totalVerse"
    )
    public int totalVerse;

    @Override
    public String getArabic() {
        return this.arabicTitleText;
    }

    @Override
    public int getChapter() {
        return this.chapter;
    }

    @Override
    public long getDbId() {
        return this.getAAId();
    }

    @Override
    public String getEnglish() {
        return this.englishTitleText;
    }

    @Override
    public String getIndonesian() {
        return this.indonesiaTitleText;
    }

    @Override
    public String getMalay() {
        return this.bahasaTitleText;
    }

    @Override
    public String getSeachable() {
        // Search uses the romaji title, the same text getTitle returns.
        return this.romajiTitleText;
    }

    @Override
    public int getStartIndex() {
        return this.startingIndex;
    }

    @Override
    public String getTitle() {
        // ChapterFragment.onResume matches the stored last-read name against this value.
        return this.romajiTitleText;
    }

    @Override
    public int getTotalVerse() {
        return this.totalVerse;
    }

    @Override
    public int getType() {
        // Every chapter heading reports type 1.
        return 1;
    }

    @Override
    protected boolean useDB2() {
        return true;
    }
}
