/*
 * Stores one doa as an ActiveAndroid row with its title, Arabic and Romaji text, English, Malay
 * and Indonesia translations, share links and an audio path. A caller picks a language with
 * setLang, then getTranslate and getShareUrl read the matching column, while getTitle takes its
 * language as an argument. The row links to its DoaType only through the stored doaTypeId and is
 * positioned by index.
 */
package com.galvinex.solat.doa.entity;

import com.activeandroid.annotation.Column;
import com.activeandroid.annotation.Table;
import com.galvinex.solat.common.doa.IDoaItem;
import com.galvinex.solat.common.entity.Searchable;

import unnamed.UrlUtils;

@Table(name = "DoaItem")
public class DoaItem extends IDoaItem implements Searchable {

	/**
	 * Not a column, so each loaded row starts at 0; 1 selects the Malay fields, 2 the Indonesia
	 * fields, and any other value the English ones.
	 */
	private int lang = 0;

	@Column(name = "mp3")
	public String mp3;

	@Column(name = "doaTitleText")
	public String doaTitleText;
	@Column(name = "doaArabicText")
	public String doaArabicText;
	@Column(name = "doaRomajiText")
	public String doaRomajiText;
	/**
	 * The field and column names differ, so raw queries must use doaEnglishTextwd.
	 */
	@Column(name = "doaEnglishTextwd")
	public String doaEnglishText;
	@Column(name = "doaEnglishUrl")
	public String doaEnglishUrl;

	@Column(name = "doaIndonesiaTitleText")
	public String doaIndonesiaTitleText;
	@Column(name = "doaIndonesiaText")
	public String doaIndonesiaText;
	@Column(name = "doaIndonesiaUrl")
	public String doaIndonesiaUrl;

	@Column(name = "doaBahasaTitleText")
	public String doaBahasaTitleText;
	@Column(name = "doaMalayText")
	public String doaMalayText;
	@Column(name = "doaMalayUrl")
	public String doaMalayUrl;

	@Override
	public String getTranslate() {
		if (lang == 2) {
			return doaIndonesiaText;
		} else if (lang == 1) {
			return doaMalayText;
		} else {
			return doaEnglishText;
		}

	}

	@Override
	public String getShareUrl() {
		if (lang == 2) {
			return doaIndonesiaUrl;
		} else if (lang == 1) {
			return doaMalayUrl;
		} else {
			return doaEnglishUrl;
		}

	}

	@Override
	public String where() {
		return "Id = " + mId;
	}

	@Override
	public String mp3Url() {
		// mp3 holds a path that UrlUtils expands into the full address.
		return UrlUtils.fullUrl(mp3);
	}

	@Override
	public void setLang(int lang) {
		this.lang = lang;
	}

	@Override
	public int getType() {
		return TYPE_DOA;
	}

	@Override
	public String getSeachable() {
		return doaTitleText;
	}

	/**
	 * Not a column: the relation is stored as doaTypeId, and this reference is set only if other
	 * code fills it after loading.
	 */
	public DoaType doaType;

	@Column(name = "doaType")
	public long doaTypeId;

	@Column(name = "cIndex")
	public int index;

	/**
	 * Two items are equal when their mp3 paths match, whatever their text or row id.
	 */
	@Override
	public boolean equals(Object o) {
		return o != null && o instanceof DoaItem && ((DoaItem) o).mp3.equals(mp3);
	}

	@Override
	public int getIndex() {
		return index;
	}

	/**
	 * Reads the argument, not the lang field; 1 returns doaBahasaTitleText, the title that goes
	 * with the Malay text that getTranslate returns for 1.
	 */
	@Override
	public String getTitle(int lang) {
		switch (lang) {
			case 1:
				return doaBahasaTitleText;
			case 2:
				return doaIndonesiaTitleText;
			default:
				return doaTitleText;
		}
	}

	@Override
	public String getArabic() {
		return doaArabicText;
	}

	@Override
	public String getRomaji() {
		return doaRomajiText;
	}
}
