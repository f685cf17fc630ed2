/*
 * ActiveAndroid-mapped row for one prayer text in the PrayerItem table, served through the
 * IDoaItem accessors. The Arabic and romanized texts are single columns. The translation and share
 * link each have English, Malay and Indonesian columns, and the lang value set by setLang chooses
 * which of them getTranslate and getShareUrl return. The title is also the text used for
 * searching.
 */
package com.galvinex.solat.prayer;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.galvinex.solat.common.doa.IDoaItem;
import com.galvinex.solat.common.entity.Searchable;

@Table(
   name = "PrayerItem"
)
public class PrayerItem extends IDoaItem implements Searchable {
   @Column(
      name = "cIndex"
   )
   public int index;
   @Column(
      name = "prayerTitleText"
   )
   public String prayerTitleText;
   @Column(
      name = "prayerArabicText"
   )
   public String prayerArabicText;
   /**
    * Defaults to an empty string, so getRomaji returns "" rather than null when no romanized text
    * was set.
    */
   @Column(
      name = "prayerRomajiText"
   )
   public String prayerRomajiText = "";
   @Column(
      name = "prayerEnglishText"
   )
   public String prayerEnglishText;
   @Column(
      name = "prayerEnglishUrl"
   )
   public String prayerEnglishUrl;
   @Column(
      name = "prayerMalayText"
   )
   public String prayerMalayText;
   @Column(
      name = "prayerMalayUrl"
   )
   public String prayerMalayUrl;
   @Column(
      name = "prayerIndonesiaText"
   )
   public String prayerIndonesiaText;
   @Column(
      name = "prayerIndonesiaUrl"
   )
   public String prayerIndonesiaUrl;
   // 0 = English, 1 = Malay, 2 = Indonesian
   private int lang = 0;

   @Override
   public String getTranslate() {
      // Any lang other than 1 or 2, not only 0, falls back to English: setLang(5) makes this
      // return prayerEnglishText.
      return this.lang == 2 ? this.prayerIndonesiaText : (this.lang == 1 ? this.prayerMalayText : this.prayerEnglishText);
   }

   @Override
   public String getRomaji() {
      return this.prayerRomajiText;
   }

   @Override
   public String mp3Url() {
      // No column here holds an audio URL, so this is always empty.
      return "";
   }

   @Override
   public int getType() {
      return 2;
   }

   @Override
   public String where() {
      // Builds a raw condition string from the inherited mId, for example "mId = 12".
      return "mId = " + this.mId;
   }

   @Override
   public int getIndex() {
      return this.index;
   }

   @Override
   public String getShareUrl() {
      // Uses the same language choice as getTranslate, so the link and the translation always come
      // from the same language.
      return this.lang == 2 ? this.prayerIndonesiaUrl : (this.lang == 1 ? this.prayerMalayUrl : this.prayerEnglishUrl);
   }

   @Override
   public void setLang(int lang) {
      this.lang = lang;
   }

   @Override
   public String getTitle(int i) {
      // The argument is ignored and every call returns the one stored title.
      return this.prayerTitleText;
   }

   @Override
   public String getArabic() {
      return this.prayerArabicText;
   }

   @Override
   public String getSeachable() {
      // Search matches on the title alone, not on the Arabic or translated texts.
      return this.prayerTitleText;
   }
}
