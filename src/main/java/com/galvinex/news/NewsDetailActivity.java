/*
 * TerminalActivity subclass that logs three lifecycle callbacks, each after the parent has handled
 * it. Its static Companion offers a start method that hands a fragment class, an optional bundle
 * and an int type to BaseTerminalActivity.launch, with NewsDetailActivity fixed as the activity
 * class to open.
 */
package com.galvinex.news;

import com.galvinex.terminal.TerminalActivity;

import galvinex.com.common.base.BaseTerminalActivity;

import java.util.LinkedHashMap;

public final class NewsDetailActivity extends TerminalActivity {
    public static final Companion Companion = new Companion();
    /**
     * Integer-to-View map created empty in the constructor; LinkedHashMap keeps entries in
     * insertion order.
     */
    public java.util.Map<java.lang.Integer, android.view.View> viewCache5;

    public NewsDetailActivity() {
        super();
        viewCache5 = new LinkedHashMap<>();
    }

    @java.lang.Override()
    public void onConfigurationChanged(@org.jetbrains.annotations.NotNull()
    android.content.res.Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Logging comes after super, so the parent's handling of the new configuration runs first.
        logLifecycle("onConfigurationChanged");
    }

    @java.lang.Override()
    protected void onRestoreInstanceState(@org.jetbrains.annotations.NotNull()
    android.os.Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        logLifecycle("onRestoreInstanceState");
    }

    @java.lang.Override()
    protected void onSaveInstanceState(@org.jetbrains.annotations.NotNull()
    android.os.Bundle outState) {
        super.onSaveInstanceState(outState);
        logLifecycle("onSaveInstanceState");
    }

    public static final class Companion {

        /**
         * Private, so the static Companion field is the only instance.
         */
        private Companion() {
            super();
        }

        public final void start(@org.jetbrains.annotations.NotNull()
        android.content.Context context, @org.jetbrains.annotations.NotNull()
        java.lang.Class<? extends androidx.fragment.app.Fragment> target, @org.jetbrains.annotations.Nullable()
        android.os.Bundle data, int type) {
            // Only the fragment, bundle and type vary between calls; the host activity class is
            // always NewsDetailActivity.
            BaseTerminalActivity.launch(context, NewsDetailActivity.class, target, data, type);
        }
    }
}
