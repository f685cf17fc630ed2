/*
 * Stores one Quran verse in NewQuranItem, keyed in practice by chapter and verse, with its Arabic
 * and romaji text, list position and reading state. save(lang) inserts only verses not already
 * stored, adding a QuranTranslation row for the language; for a stored verse it adopts that row's
 * id and user data instead. delete also removes the verse's Annotation rows when annotations are
 * enabled.
 */
package com.galvinex.solat.quran.entity;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.activeandroid.query.Delete;
import com.activeandroid.query.Select;
import com.activeandroid.query.Update;
import com.galvinex.solat.R;
import com.galvinex.solat.common.doa.IDoaItem;

import csu.org.dependency.volley.DefaultApplication;

import java.util.List;

import unnamed.AppSettings;
import unnamed.ReadableItem;
import unnamed.UrlUtils;

@Table(name = "NewQuranItem")
public class QuranItem extends IDoaItem implements ReadableItem {
    /**
     * Multiplier that separates chapter and verse in an index from setIndexByVerse; any index at
     * or above it was built that way.
     */
    private static final int NUM = 100000;

    @Column(name = "cIndex", unique = true)
    public int index;

    @Column(name = "belongToQuran")
    public long belongToQuran = 0L;

    @Column(name = "belongToJuz")
    public long belongToJuz = 0L;

    @Column(name = "arabicText")
    public String arabicText = "";

    @Column(name = "romajiText")
    public String romajiText = "";

    @Column(name = "chapter")
    public int chapter;

    @Column(name = "verse")
    public int verse;

    @Column(name = "hasRead")
    public boolean hasRead;

    @Column(name = "dailyVerse")
    public int dailyVerse = -1;

    @Column(name = "isPopular")
    public boolean isPopular;

    @Column(name = "mp3Url")
    public String mp3Url;

    /**
     * Not a column, so it is never stored with the item and is empty after a load until set.
     */
    public List<Annotation> annotations;

    public String translateText = "";

    public String shareUrl = "";

    public int type = 0;

    @Override
    public void delete() {
        if (AppSettings.INSTANCE.isAnnotationEnabled()) {
            (new Delete()).from(Annotation.class).where("belongTo = ?", this.mId).execute2();
        }

        super.delete();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality is by row id alone, so two unsaved items with no id compare as equal.
        return obj instanceof QuranItem && ((QuranItem)obj).getAAId() == this.getAAId();
    }

    @Override
    public String getArabic() {
        return this.arabicText;
    }

    @Override
    public int getIndex() {
        return 0;
    }

    @Override
    public int getItemType() {
        return this.type;
    }

    @Override
    public String getRomaji() {
        return this.romajiText;
    }

    @Override
    public String getShareUrl() {
        return this.shareUrl;
    }

    @Override
    public String getTitle(int position) {
        return DefaultApplication.getInstance().getString(R.string.verse, this.chapter, this.verse);
    }

    @Override
    public int getType() {
        return TYPE_QURAN;
    }

    @Override
    public String getTranslate() {
        return this.translateText;
    }

    @Override
    public int hashCode() {
        // The id is parsed from its decimal text into a long and then narrowed to int.
        return (int)Long.parseLong("" + this.getAAId());
    }

    @Override
    public void setLang(int langCode) {
    }

    @Override
    public String mp3Url() {
        return UrlUtils.fullUrl(this.mp3Url);
    }

    /**
     * Returns the id of the stored row: the existing one when the chapter and verse are already
     * present, or the new one from super.save().
     */
    public Long save(String lang) {
        Long resultId = null;

        QuranItem existItem = new Select().from(QuranItem.class).where("chapter = ? and verse = ?", this.chapter, this.verse).executeSingle2();

        if (existItem != null) {

            // An index set by setIndexByVerse is replaced by this item's Quran position
            if (existItem.index >= NUM) {

                Update update = new Update(QuranItem.class);
                update.set("cIndex = ?, belongToQuran = ?, belongToJuz = ?", this.index, this.belongToQuran, this.belongToJuz).where("Id = ?", existItem.mId).execute2();
            }

            // Favourite, note and read state come from the stored row, so the user's data
            // survives; translateText and shareUrl are not saved on this path.
            this.favourite = existItem.favourite;
            this.note = existItem.note;
            this.hasRead = existItem.hasRead;
            this.mId = existItem.mId;
            resultId = existItem.mId;
        } else {
            resultId = super.save();
            (new QuranTranslation(this.chapter, this.verse, lang, this.translateText, this.shareUrl)).save();
        }

        return resultId;
    }

    public void setIndexByVerse() {
        // Chapter 3, verse 7 gives 3 * 100000 + 7 = 300007; verse numbers must stay below 100000
        // or they spill into the chapter part.
        this.index = this.chapter * NUM + this.verse;
    }

    @Override
    public String where() {
        return "chapter = " + this.chapter + " and verse = " + this.verse;
    }

    @Override
    protected boolean useDB2() {
        return true;
    }

}
