/* Stand-in for Google Mobile Ads 19.x (not served here): never fills; see README. */
package com.google.android.gms.ads;

public class AdSize {
    public static final AdSize BANNER = new AdSize();
}
