/* Stand-in for Meta Audience Network, which no registry here serves: members as the app calls them. */
package com.facebook.ads;

public interface Ad {
}
