/*
 * Stand-in for the AdMixer ad SDK's banner view. No ad network is reachable here, so no banner is
 * ever received: starting the view leaves it empty and hidden.
 */
package com.admixer;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

public class AdView extends RelativeLayout {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startAdView() {
        setVisibility(View.GONE);
    }
}
