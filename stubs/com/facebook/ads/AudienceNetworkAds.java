/* Stand-in for Meta Audience Network, which no registry here serves: members as the app calls them. */
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class AudienceNetworkAds {
    /** No ad server can be reached, so loads answer "no fill"; only a test sets this to make them fill. */
    public static boolean fill;

    /**
     * Does nothing here, while the real SDK starts its initialisation.
     */
    public static void initialize(Context context) {
    }

    /** Answers a load later on the main thread, as the SDK does; loaded runs before onAdLoaded. */
    static void load(final Ad ad, final AdLoadConfig config, final Runnable loaded) {
        final boolean fills = fill;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (fills) {
                loaded.run();
                config.listener.onAdLoaded(ad);
            } else {
                config.listener.onError(ad, new AdError("No fill"));
            }
        });
    }
}
