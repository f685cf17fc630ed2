/*
 * A row of the ActiveAndroid table "Juz" that presents a juz entry through the TitleItem
 * interface. Its columns hold the chapter, the line where its verses start, how many verse lines
 * it has, and two info texts; the interface getters read these fields. getDbId hands back the
 * ActiveAndroid row id, and where() picks out this row by chapter.
 */
package com.galvinex.solat.juz.entity;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.galvinex.solat.common.entity.Favouritable;

import unnamed.TitleItem;

@Table(name = "Juz")
public class JuzTitleItem extends Favouritable implements TitleItem {

    @Column(name = "chapter")
    public int chapter;

    @Column(name = "startLineIndex")
    public int startLineIndex;

    @Column(name = "verseLineCount")
    public int verseLineCount;

    @Column(name = "arabicInfoText")
    public String arabicInfoText;

    /**
     * Stored in the column named romajiTitleText, not romajiInfoText; both getTitle overloads and
     * getSeachable return this value.
     */
    @Column(name = "romajiTitleText")
    public String romajiInfoText;

    @Column(name = "isPopular")
    public boolean isPopular;


    @Override
    public int getType() {
        return TYPE_JUZ;
    }

    @Override
    public long getDbId() {
        // The id ActiveAndroid assigned when the row was saved.
        return getAAId();
    }

    @Override
    public int getTotalVerse() {
        return verseLineCount;
    }


    @Override
    public int getChapter() { return this.chapter; }


    @Override
    public int getStartIndex() { return this.startLineIndex; }

    @Override
    public String getEnglish() { return this.arabicInfoText; }

    @Override
    public String getIndonesian() {
        return "";
    }

    @Override
    public String getMalay() {
        return "";
    }

    @Override
    public String getSeachable() { return this.romajiInfoText; }


    @Override
    protected boolean useDB2() {
        return true;
    }

    @Override
    public String where() {
        // An SQL condition that picks rows by chapter: chapter 7 gives "chapter = 7". The int is
        // joined as plain digits, so no quoting is needed.
        return "chapter = " + this.chapter;
    }

    @Override
    public String getTitle() {
        return this.romajiInfoText;
    }

    @Override
    public String getArabic() {
        return "";
    }

    @Override
    public String getTitle(int version) {
        // The version argument is ignored, so every version gets the same title as getTitle().
        return this.romajiInfoText;
    }
}
