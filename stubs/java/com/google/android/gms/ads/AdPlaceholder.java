// Part of the Google Mobile Ads stand-in (no such class in the SDK): what every stand-in ad does instead of
// the network. A load answers on the main looper; an ad shows as a plain grey box with the word "Ad".
package com.google.android.gms.ads;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;
import android.widget.TextView;

public final class AdPlaceholder {
    public static final String DOMAIN = "com.google.android.gms.ads";
    public static final int ERROR_CODE_INVALID_REQUEST = 1;
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    private AdPlaceholder() {
    }

    /** Answers a load on the main looper: the ad, or an error when no ad unit id is given. */
    public static <T> void load(final String adUnitId, final AdLoadCallback<T> callback, final T ad) {
        MAIN.post(() -> {
            if (adUnitId == null || adUnitId.isEmpty()) {
                callback.onAdFailedToLoad(invalidAdUnitId());
            } else {
                callback.onAdLoaded(ad);
            }
        });
    }

    public static void post(Runnable runnable) {
        MAIN.post(runnable);
    }

    public static LoadAdError invalidAdUnitId() {
        return new LoadAdError(ERROR_CODE_INVALID_REQUEST, "Invalid ad unit id", DOMAIN);
    }

    /** The placeholder itself: a grey box that reads "Ad". */
    public static TextView box(Context context) {
        TextView view = new TextView(context);
        view.setText("Ad");
        view.setGravity(Gravity.CENTER);
        view.setTextColor(Color.WHITE);
        view.setBackgroundColor(Color.GRAY);
        return view;
    }

    /** Shows a full-screen "Ad" dialog over the activity; a tap or Back closes it. */
    public static void showFullScreen(Activity activity, final FullScreenContentCallback callback) {
        if (activity == null || activity.isFinishing()) {
            if (callback != null) {
                callback.onAdFailedToShowFullScreenContent(new AdError(0, "The activity is not showing", DOMAIN));
            }
            return;
        }
        final Dialog dialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        TextView box = box(activity);
        box.setOnClickListener(view -> dialog.dismiss());
        dialog.setContentView(box);
        if (callback != null) {
            dialog.setOnShowListener(d -> callback.onAdShowedFullScreenContent());
            dialog.setOnDismissListener(d -> callback.onAdDismissedFullScreenContent());
        }
        dialog.show();
    }
}
