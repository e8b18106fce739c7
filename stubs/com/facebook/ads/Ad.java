/* Stand-in for Facebook Audience Network (not served here): never fills; see README. */
package com.facebook.ads;

public interface Ad {
    void destroy();
}
