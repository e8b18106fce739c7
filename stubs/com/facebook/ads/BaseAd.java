/* Stand-in for Facebook Audience Network (not served here): never fills; see README. */
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** A load tells the listener, on the main looper, that no ad came. */
abstract class BaseAd implements Ad {

    void noFill(final AdListener listener) {
        if (listener == null) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onError(BaseAd.this, AdError.NO_FILL);
            }
        });
    }

    public boolean isAdLoaded() {
        return false;
    }

    public boolean isAdInvalidated() {
        return false;
    }

    @Override
    public void destroy() {
    }

    public class LoadConfigBuilder {
        AdListener mListener;

        public LoadConfigBuilder withAdListener(AdListener listener) {
            mListener = listener;
            return this;
        }

        public LoadAdConfig build() {
            return new LoadAdConfig(mListener);
        }
    }

    public static class LoadAdConfig {
        final AdListener mListener;

        LoadAdConfig(AdListener listener) {
            mListener = listener;
        }
    }
}
