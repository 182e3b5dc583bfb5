/* Stand-in for Google Mobile Ads, which no registry here serves: members as the app calls them. */
package com.google.android.gms.ads.d0;

import android.app.Activity;
import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;

/** A full-screen ad: b() loads one, c() sets its callback, e() shows it. */
public class a_2 {
    private FullScreenContentCallback callback;

    public static void b(Context context, String unitId, AdRequest request, final b_2 loadCallback) {
        MobileAds.answer(() -> loadCallback.b(new a_2()), () -> loadCallback.a(new LoadAdError("No fill")));
    }

    public void c(FullScreenContentCallback callback) {
        this.callback = callback;
    }

    /** Reports the ad shown, then dismissed. */
    public void e(Activity activity) {
        callback.e();
        callback.b();
    }
}
