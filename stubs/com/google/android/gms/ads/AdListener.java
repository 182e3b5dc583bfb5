/* Stand-in for Google Mobile Ads, which no registry here serves: members as the app calls them. */
package com.google.android.gms.ads;

/** Banner events. */
public abstract class AdListener {
    public void onAdClicked() {
    }

    public void onAdClosed() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }

    public void onAdImpression() {
    }

    public void onAdLoaded() {
    }

    public void onAdOpened() {
    }
}
