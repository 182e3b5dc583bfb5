/*
 * Application class that starts the Audience Network and Google Mobile Ads SDKs once per process
 * and offers static helpers that activities call to fill banner slots and to load and show
 * interstitials. Each banner helper requests a Google ad in the given AdView; if that fails it
 * hides the view and adds a Facebook banner to the container instead. Interstitials follow the
 * same order: loadAdmobInterstitial keeps a loaded Google ad in a static field and on failure
 * loads a Facebook one, and showAdmobInterstitial prefers the Google ad. The two static fields are
 * shared by all activities, and dismissing either kind of interstitial starts a new Google load.
 */
package com.JaldaTix.Noorani_Qaaidai;

import android.app.Activity;
import android.app.Application;
import android.content.ContentValues;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.JaldaTix.Noorani_Qaaida.R;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.initialization.InitializationStatus;
import com.google.android.gms.ads.initialization.OnInitializationCompleteListener;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;

public class MyApp extends Application {

    /**
     * The current Facebook interstitial; each loadFacebookInterstitial destroys it and replaces
     * it.
     */
    private static InterstitialAd interstitialAd;
    /**
     * Non-null only from a successful Google load until that ad is shown or fails to show; null
     * makes showAdmobInterstitial try the Facebook ad.
     */
    private static com.google.android.gms.ads.interstitial.InterstitialAd admobInterstitialAd;

    public static void loadGoogleBanner(final Activity activity, final AdView adView, final LinearLayout container) {
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Hides the failed Google view so it takes no space; the Facebook banner goes into
                // the separate container.
                adView.setVisibility(View.GONE);
                loadFacebookBanner(activity, container);
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public static void loadFacebookBanner(final Activity activity, final LinearLayout container) {
        // Each call creates a new Facebook banner and appends it to the container, so repeated
        // calls add more views.
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, activity.getString(R.string.facebook_banner_ad), AdSize.BANNER_HEIGHT_50);
        container.addView(adView);
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // The container is made visible only when the Facebook ad loads; on error nothing
                // changes.
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    public static void loadFacebookInterstitial(final Activity activity) {
        // Instantiate an InterstitialAd object; the one it replaces is destroyed.
        if (interstitialAd != null)
            interstitialAd.destroy();
        interstitialAd = new InterstitialAd(activity, activity.getString(R.string.facebook_interstitial_id));

        // Create listeners for the Interstitial Ad

        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e(ContentValues.TAG, "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e(ContentValues.TAG, "Interstitial ad dismissed.");
                // After a Facebook ad is closed the next attempt goes back to Google; if that load
                // fails, loadAdmobInterstitial comes back here for another Facebook ad.
                loadAdmobInterstitial(activity);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                // Ad error callback
                Log.e(ContentValues.TAG, "Interstitial ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                Log.d(ContentValues.TAG, "Interstitial ad is loaded and ready to be displayed!");
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d(ContentValues.TAG, "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d(ContentValues.TAG, "Interstitial ad impression logged!");
            }
        };

        // Loading is asynchronous; showAdmobInterstitial checks isAdLoaded, so an ad still loading
        // is skipped.
        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    public static void loadAdmobInterstitial(final Activity activity) {
        AdRequest adRequest = new AdRequest.Builder().build();
        // The field is set only in the callback, so a show call made before loading finishes falls
        // through to the Facebook ad.
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, activity.getResources().getString(R.string.interstitial), adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdFailedToLoad(LoadAdError loadAdError) {
                Log.i("TAG", loadAdError.getMessage());
                admobInterstitialAd = null;
                // Each Google failure triggers exactly one Facebook load, which destroys any
                // earlier Facebook ad.
                loadFacebookInterstitial(activity);
            }

            @Override
            public void onAdLoaded(com.google.android.gms.ads.interstitial.InterstitialAd ad) {
                admobInterstitialAd = ad;
                Log.i("TAG", "onAdLoaded");
            }
        });
    }

    /**
     * Same flow as loadGoogleBanner, but the fallback is the larger Facebook rectangle.
     */
    public static void loadSecondGoogleBanner(final Activity activity, final AdView adView, final LinearLayout container) {
        adView.setAdListener(new com.google.android.gms.ads.AdListener() {
            @Override
            public void onAdClicked() {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                adView.setVisibility(View.GONE);
                loadFacebookMediumBanner(activity, container);
            }

            @Override
            public void onAdImpression() {

            }

            @Override
            public void onAdLoaded() {
                adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdOpened() {

            }
        });
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    public static void loadFacebookMediumBanner(final Activity activity, final LinearLayout container) {
        // Built like loadFacebookBanner but in the RECTANGLE_HEIGHT_250 size, and it also appends
        // a new view on each call.
        final com.facebook.ads.AdView adView = new com.facebook.ads.AdView(activity, activity.getString(R.string.facebook_medium_ad), AdSize.RECTANGLE_HEIGHT_250);
        container.addView(adView);
        com.facebook.ads.AdListener adListener = new com.facebook.ads.AdListener() {
            @Override
            public void onError(Ad ad, AdError adError) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {

            }

            @Override
            public void onLoggingImpression(Ad ad) {

            }
        };
        adView.loadAd(adView.buildLoadAdConfig().withAdListener(adListener).build());
    }

    public static void showAdmobInterstitial(final Activity activity) {
        if (admobInterstitialAd != null) {
            // The callback must be set before the ad is shown. Dismissal or a failed show reloads
            // AdMob. A shown ad is spent, so the reference is cleared and the next call falls back
            // until a new one loads.
            admobInterstitialAd.setFullScreenContentCallback(new FullScreenContentCallback() {
                @Override
                public void onAdClicked() {
                    // Called when a click is recorded for an ad.
                    Log.d(ContentValues.TAG, "Ad was clicked.");
                }

                @Override
                public void onAdDismissedFullScreenContent() {
                    // Called when ad is dismissed.
                    Log.d(ContentValues.TAG, "Ad dismissed fullscreen content.");
                    loadAdmobInterstitial(activity);
                }

                @Override
                public void onAdFailedToShowFullScreenContent(com.google.android.gms.ads.AdError adError) {
                    // Called when ad fails to show.
                    Log.e(ContentValues.TAG, "Ad failed to show fullscreen content.");
                    admobInterstitialAd = null;
                    loadAdmobInterstitial(activity);
                }

                @Override
                public void onAdImpression() {
                    // Called when an impression is recorded for an ad.
                    Log.d(ContentValues.TAG, "Ad recorded an impression.");
                }

                @Override
                public void onAdShowedFullScreenContent() {
                    // Called when ad is shown.
                    Log.d(ContentValues.TAG, "Ad showed fullscreen content.");
                }
            });
            admobInterstitialAd.show(activity);
            admobInterstitialAd = null;
        } else if (interstitialAd != null) {
            if (interstitialAd.isAdLoaded()) {
                interstitialAd.show();
            }
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Both SDKs are initialised here, before any activity of the process is created and calls
        // the load helpers.
        AudienceNetworkAds.initialize(this);

        // Initialize the Google Mobile Ads SDK
        MobileAds.initialize(this, new OnInitializationCompleteListener() {

            // The completion callback is empty, so ad loads do not wait for initialisation to
            // finish.
            @Override
            public void onInitializationComplete(InitializationStatus initializationStatus) {
            }
        });
    }

}
