/*
 * Runs the inherited application start-up first, then initialises Bootstrap with this application
 * only when PrayTimeHolder already holds a current value; otherwise that step is skipped.
 */
package com.galvinex.solat;

import com.galvinex.solat.parytime.PrayTimeHolder;

import galvinex.com.common.CommonApplication;

import unnamed.Bootstrap;

public class SolatApplication extends CommonApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        initServices();
    }

    private void initServices() {
        if (PrayTimeHolder.Companion.getCurrent() != null) {
            Bootstrap.instance.init(this);
        }
    }
}
