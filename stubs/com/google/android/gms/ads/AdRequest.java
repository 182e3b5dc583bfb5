/* Stand-in for Google Mobile Ads, which no registry here serves: members as the app calls them. */
package com.google.android.gms.ads;

public class AdRequest {
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
