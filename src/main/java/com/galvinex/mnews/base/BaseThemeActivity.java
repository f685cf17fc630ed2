/*
 * Subclasses BaseActivity without adding behavior; onCreate only forwards the saved state to the
 * parent.
 */
package com.galvinex.mnews.base;

import android.os.Bundle;

import galvinex.com.news.components.BaseActivity;

public class BaseThemeActivity extends BaseActivity {
    @Override
    protected void onCreate(@org.jetbrains.annotations.Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
