/* Stand-in for Google Mobile Ads, which no registry here serves: members as the app calls them. */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/** A banner that shows nothing: each load is answered by MobileAds.answer. */
public class AdView extends View {
    private AdListener listener;

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the request and never shows an ad, unlike the real banner.
     */
    public void loadAd(AdRequest request) {
        final AdListener loadListener = listener;
        if (loadListener != null) {
            MobileAds.answer(loadListener::onAdLoaded, () -> loadListener.onAdFailedToLoad(new LoadAdError("No fill")));
        }
    }
}
