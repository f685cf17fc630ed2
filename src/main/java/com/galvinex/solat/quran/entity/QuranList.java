package com.galvinex.solat.quran.entity;

import java.util.List;

/**
 * The server's verse answer (a surah, the patches or the offline pack).
 */
public class QuranList {
    public long lastModifiedDate;
    public List<QuranItem> contents;
}
