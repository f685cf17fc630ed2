// Stand-in for Google Mobile Ads' AdView: a banner that loads without network and shows a grey "Ad" box of
// its AdSize.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdSize adSize = AdSize.BANNER;
    private AdListener adListener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
        this.adSize = adSize;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        AdPlaceholder.post(() -> {
            // The real AdView throws IllegalStateException when loadAd runs before an ad unit id
            // and size are set; this stub defaults the size to BANNER and reports a failed load to
            // the listener instead.
            if (adUnitId == null || adUnitId.isEmpty()) {
                if (adListener != null) {
                    adListener.onAdFailedToLoad(AdPlaceholder.invalidAdUnitId());
                }
                return;
            }
            float density = getResources().getDisplayMetrics().density;
            TextView box = AdPlaceholder.box(getContext());
            box.setOnClickListener(view -> {
                if (adListener != null) {
                    adListener.onAdClicked();
                }
            });
            removeAllViews();
            addView(box, new LayoutParams((int) (adSize.getWidth() * density),
                    (int) (adSize.getHeight() * density), Gravity.CENTER));
            if (adListener != null) {
                adListener.onAdLoaded();
            }
        });
    }

    public void destroy() {
        adListener = null;
        removeAllViews();
    }
}
