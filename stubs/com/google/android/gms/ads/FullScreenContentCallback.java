/* Stand-in for Google Mobile Ads, which no registry here serves: members as the app calls them. */
package com.google.android.gms.ads;

/** Full-screen ad events: a() clicked, b() dismissed, d() impression, e() shown. */
public abstract class FullScreenContentCallback {
    public void a() {
    }

    public void b() {
    }

    public void d() {
    }

    public void e() {
    }

    public void onAdFailedToShowFullScreenContent(AdError error) {
    }
}
