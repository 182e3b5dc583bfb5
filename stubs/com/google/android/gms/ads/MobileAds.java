/* Stand-in for Google Mobile Ads, which no registry here serves: members as the app calls them. */
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;

public class MobileAds {
    /** No ad server can be reached, so loads answer "no fill"; only a test sets this to make them fill. */
    public static boolean fill;

    public static void initialize(Context context, final OnInitializationCompleteListener listener) {
        // Always reports completion, with an empty status, while the real SDK reports the state of
        // each adapter.
        new Handler(Looper.getMainLooper()).post(() -> listener.onInitializationComplete(new InitializationStatus()));
    }

    /** Answers a load later on the main thread, as the SDK does: loaded when fill is set, else failed. */
    public static void answer(Runnable loaded, Runnable failed) {
        new Handler(Looper.getMainLooper()).post(fill ? loaded : failed);
    }
}
