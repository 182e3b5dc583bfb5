/* Stand-in for Meta Audience Network, which no registry here serves: members as the app calls them. */
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {
    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
