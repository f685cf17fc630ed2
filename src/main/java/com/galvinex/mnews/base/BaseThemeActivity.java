package com.galvinex.mnews.base;

import android.os.Bundle;
import android.view.View;

import galvinex.com.news.components.BaseActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public class BaseThemeActivity extends BaseActivity {
    /**
     * Keyed by Integer and kept in insertion order. It is public, so callers fill and read it
     * directly.
     */
    public Map<Integer, View> viewCache = new LinkedHashMap<Integer, View>();

    @Override
    protected void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
