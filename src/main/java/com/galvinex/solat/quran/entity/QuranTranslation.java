/*
 * Stores one translation of a verse in the second database, keyed by chapter, verse and language
 * code, with its share link. QuranItem.save(lang) writes one row when it inserts a verse that was
 * not stored before.
 */
package com.galvinex.solat.quran.entity;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

@Table(
        name = "QuranTranslation"
)
public class QuranTranslation extends Model {
    @Column(
            name = "chapter"
    )
    public int chapter;

    @Column(
            name = "verse"
    )
    public int verse;

    @Column(
            name = "translation"
    )
    public String translateText;

    @Column(
            name = "lang"
    )
    public String lang;

    @Column(
            name = "shareUrl"
    )
    public String shareUrl;

    /**
     * The five-argument constructor starts from this one before filling each column.
     */
    public QuranTranslation() {
    }

    /**
     * Arguments go to their columns as named, with translation stored in the "translation" column.
     */
    public QuranTranslation(int chapter, int verse, String lang, String translation, String shareUrl) {
        this();
        this.chapter = chapter;
        this.verse = verse;
        this.lang = lang;
        this.translateText = translation;
        this.shareUrl = shareUrl;
    }

    @Override
    protected boolean useDB2() {
        return true;
    }
}
