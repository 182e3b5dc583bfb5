/* Stand-in for Meta Audience Network, which no registry here serves: members as the app calls them. */
package com.facebook.ads;

import android.content.Context;

/** A full-screen ad: show() reports it displayed, then dismissed. */
public class InterstitialAd implements Ad {
    private AdLoadConfig config;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public AdLoadConfig buildLoadAdConfig() {
        return new AdLoadConfig();
    }

    public void loadAd(AdLoadConfig config) {
        this.config = config;
        AudienceNetworkAds.load(this, config, () -> loaded = true);
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public void destroy() {
        loaded = false;
    }

    public void show() {
        loaded = false;
        InterstitialAdListener listener = (InterstitialAdListener) config.listener;
        // Both fire at once within show(), while the real ad reports dismissal only when the user
        // closes it.
        listener.onInterstitialDisplayed(this);
        listener.onInterstitialDismissed(this);
    }
}
