// Stand-in for Google Mobile Ads' AdListener: told when a banner (AdView) loads, fails or is clicked.
package com.google.android.gms.ads;

public abstract class AdListener {
    public void onAdLoaded() {
    }

    public void onAdFailedToLoad(LoadAdError loadAdError) {
    }

    public void onAdClicked() {
    }
}
