/*
 * Screen with no content of its own: on creation it stops the shared AzanPlayer and finishes at
 * once, so launching it only silences the azan.
 */
package com.galvinex.solat.parytime;

import android.os.Bundle;
import android.view.View;

import galvinex.com.common.base.BaseTerminalActivity;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AzanNotificationActivity extends BaseTerminalActivity {

    public Map<Integer, View> views = new LinkedHashMap<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AzanPlayer.getInstance().stop();
        finish();
    }

}
