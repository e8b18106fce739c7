/* Stand-in for Facebook Audience Network (not served here): never fills; see README. */
package com.facebook.ads;

public class AdError {
    public static final AdError NO_FILL = new AdError();
}
