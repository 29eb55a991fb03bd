package com.ralbetix.pdoubledr.ad;

import android.content.Context;
import android.provider.Settings;

import com.tnkfactory.ad.TnkSession;

/**
 * Offerwall wrapper. The user is known to the offerwall by the device's ANDROID_ID.
 */
public class TnkHelper {

    private Context mContext = null;

    public TnkHelper(Context context) {
        mContext = context;
    }

    public void setUserName() {
        String androidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        TnkSession.setUserName(mContext, androidId);
    }
}
