package com.ralbetix.pdoubledr.ad;

import android.app.Activity;

import com.admixer.AdView;

/**
 * Runs the banner ad of a screen.
 */
public class AdMixerHelper {

    public AdMixerHelper(Activity act) {
    }

    /**
     * Starts the banner in the layout's ad view.
     */
    public void setAdView(AdView adView) {
        adView.startAdView();
    }
}
