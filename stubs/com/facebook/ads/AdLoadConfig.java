/* Stand-in for Meta Audience Network, which no registry here serves: members as the app calls them. */
package com.facebook.ads;

/** A load's configuration, and its own builder: it carries the listener to the load. */
public class AdLoadConfig {
    AdListener listener;

    public AdLoadConfig withAdListener(AdListener listener) {
        this.listener = listener;
        return this;
    }

    public AdLoadConfig build() {
        return this;
    }
}
