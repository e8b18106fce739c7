/* Stand-in for Facebook Audience Network (not served here): never fills; see README. */
package com.facebook.ads;

import android.content.Context;

public class InterstitialAd extends BaseAd {

    public InterstitialAd(Context context, String placementId) {
    }

    public LoadConfigBuilder buildLoadAdConfig() {
        return new LoadConfigBuilder();
    }

    public void loadAd(LoadAdConfig config) {
        noFill(config.mListener);
    }

    public boolean show() {
        return false;
    }
}
