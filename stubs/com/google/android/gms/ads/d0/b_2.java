/* Stand-in for Google Mobile Ads, which no registry here serves: members as the app calls them. */
package com.google.android.gms.ads.d0;

import com.google.android.gms.ads.LoadAdError;

/** The full-screen ad's load callback: a() on failure, b() with the loaded ad. */
public abstract class b_2 {
    public void a(LoadAdError error) {
    }

    public void b(a_2 ad) {
    }
}
