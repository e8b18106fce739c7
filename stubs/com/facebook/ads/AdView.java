/* Stand-in for Facebook Audience Network (not served here): never fills; see README. */
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

/** An empty banner. */
public class AdView extends FrameLayout {
    public AdView(Context context, String placementId, AdSize size) {
        super(context);
    }

    public void loadAd() {
    }
}
