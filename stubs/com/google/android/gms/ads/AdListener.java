/* Stand-in for Google Mobile Ads, which no registry here serves: members as the app calls them. */
package com.google.android.gms.ads;

/** Banner events: i() when an ad loaded, onAdFailedToLoad when none did. */
public abstract class AdListener {
    public void P() {
    }

    public void e() {
    }

    public void h() {
    }

    public void i() {
    }

    public void n() {
    }

    public void onAdFailedToLoad(LoadAdError error) {
    }
}
