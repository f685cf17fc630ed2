package com.galvinex.solat.common.doa;

import com.galvinex.solat.common.entity.Favouritable;

/**
 * A readable and playable text (doa, prayer or Quran verse): Arabic, transliteration, translation
 * and its audio.
 */
public abstract class IDoaItem extends Favouritable {

    public abstract String getTranslate();

    public abstract String getShareUrl();

    public abstract String mp3Url();

    public abstract void setLang(int lang);

    public abstract int getIndex();

    public abstract String getArabic();

    public abstract String getRomaji();
}
