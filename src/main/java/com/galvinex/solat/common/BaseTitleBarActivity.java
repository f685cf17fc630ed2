/*
 * Sets up the content through setContentLayout and makes the content draw under the status bar. It
 * also adds page start and end tracking on top of BaseActivity's analytics.
 */
package com.galvinex.solat.common;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import unnamed.Analytics;

public abstract class BaseTitleBarActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Subclasses must set their content view here, before the window flags are changed.
        setContentLayout();
        // On API 21 and up the layout runs fullscreen behind a transparent status bar; older
        // versions get a translucent status bar instead.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            WindowManager.LayoutParams localLayoutParams = getWindow()
                    .getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
        }
    }

    protected abstract void setContentLayout();

    public void close(View v) {
        finish();
    }

    @Override
    protected void onPause() {
        // super.onPause also sends Analytics.onPause, so both the activity and the page events are
        // recorded.
        super.onPause();
        Analytics.onPageEnd(this, this.getClass().getSimpleName());
    }

    @Override
    protected void onResume() {
        super.onResume();
        Analytics.onPageStart(this, this.getClass().getSimpleName());
    }
}
