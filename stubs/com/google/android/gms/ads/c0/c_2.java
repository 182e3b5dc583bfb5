/* Stand-in for Google Mobile Ads, which no registry here serves: members as the app calls them. */
package com.google.android.gms.ads.c0;

/** Told when the SDK's initialisation completes. */
public interface c_2 {
    void a(b_2 initializationStatus);
}
