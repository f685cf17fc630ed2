/*
 * One row of the ActiveAndroid table "ntnNames", holding a name in Arabic, romaji, Indonesian and
 * English. The fields are read-only after construction.
 */
package com.galvinex.solat.ntnname;

import com.activeandroid.Model;
import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;

import kotlin.jvm.internal.Intrinsics;

@Table(name = "ntnNames")
public final class Names extends Model {

    @Column(name = "arabicTitleText")
    private String arabicTitleText;

    @Column(name = "romajiTitleText")
    private String romajiTitleText;

    @Column(name = "indonesiaTitleText")
    private String indonesiaTitleText;

    @Column(name = "englishTitleText")
    private String englishTitleText;

    public final String getArabicTitle() {
        return this.arabicTitleText;
    }

    public final String getEnglishTitle() {
        return this.englishTitleText;
    }

    public final String getIndonesianTitle() {
        return this.indonesiaTitleText;
    }

    public final String getRomajiTitle() {
        return this.romajiTitleText;
    }

    /**
     * Every argument must be non-null; the Intrinsics checks throw on null and report the column's
     * name.
     */
    public Names(String arabic, String romaji, String indonesian, String english) {
        Intrinsics.checkNotNullParameter(arabic, "arabicTitleText");
        Intrinsics.checkNotNullParameter(romaji, "romajiTitleText");
        Intrinsics.checkNotNullParameter(indonesian, "indonesiaTitleText");
        Intrinsics.checkNotNullParameter(english, "englishTitleText");

        this.arabicTitleText = arabic;
        this.romajiTitleText = romaji;
        this.indonesiaTitleText = indonesian;
        this.englishTitleText = english;
    }

    /**
     * ActiveAndroid creates loaded rows through a no-argument constructor. This one starts every
     * column as an empty string, which keeps the getters from returning null.
     */
    public Names() {
        this("", "", "", "");
    }
}
