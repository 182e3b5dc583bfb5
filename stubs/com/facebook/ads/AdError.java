/* Stand-in for Meta Audience Network, which no registry here serves: members as the app calls them. */
package com.facebook.ads;

public class AdError {
    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getErrorMessage() {
        return message;
    }
}
