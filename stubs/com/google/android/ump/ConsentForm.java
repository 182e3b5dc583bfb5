/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: members as the app calls them. */
package com.google.android.ump;

public interface ConsentForm {
    /** Told when the form is dismissed, with its error or null. */
    interface OnConsentFormDismissedListener {
        void onConsentFormDismissed(FormError formError);
    }
}
