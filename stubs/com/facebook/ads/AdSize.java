/* Stand-in for Facebook Audience Network (not served here): never fills; see README. */
package com.facebook.ads;

public class AdSize {
    public static final AdSize BANNER_HEIGHT_50 = new AdSize();
}
