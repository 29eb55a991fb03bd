/*
 * Stand-in for the AdMixer ad SDK's full-screen ad. No ad network is reachable here, so no ad is
 * ever received: every request reports a failure to its listener on the main thread.
 */
package com.admixer;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd {

    public interface Listener {
        void onInterstitialAdClosed();
        void onInterstitialAdFailed();
    }

    public InterstitialAd(Context context) {
    }

    public void show(final Listener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onInterstitialAdFailed();
            }
        });
    }
}
