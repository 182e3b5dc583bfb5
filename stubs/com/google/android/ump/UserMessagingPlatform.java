/* Stand-in for the User Messaging Platform (consent) SDK, which no registry here serves: members as the app calls them. */
package com.google.android.ump;

import android.app.Activity;
import android.content.Context;

public class UserMessagingPlatform {
    public static ConsentInformation getConsentInformation(Context context) {
        return new ConsentInformation();
    }

    /** Loads and shows the consent form when one is required; none is, so the listener gets no error. */
    public static void loadAndShowConsentFormIfRequired(Activity activity, ConsentForm.OnConsentFormDismissedListener listener) {
        // Called at once, before this method returns, while the real SDK answers later.
        listener.onConsentFormDismissed(null);
    }
}
