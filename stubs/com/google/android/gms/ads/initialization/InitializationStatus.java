/* Stand-in for Google Mobile Ads, which no registry here serves: members as the app calls them. */
package com.google.android.gms.ads.initialization;

/** The initialisation status. */
public class InitializationStatus {
}
