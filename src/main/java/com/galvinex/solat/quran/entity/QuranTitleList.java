package com.galvinex.solat.quran.entity;

import java.util.List;

/**
 * The server's answer with the surah titles.
 */
public class QuranTitleList {
    public List<QuranTitleItem> contents;
}
