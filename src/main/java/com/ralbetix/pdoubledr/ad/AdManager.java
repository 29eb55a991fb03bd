package com.ralbetix.pdoubledr.ad;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.admixer.InterstitialAd;
import com.ralbetix.pdoubledr.module.AppConfigManager;

/**
 * Shows one full-screen ad and reports on the main thread: success() once it was shown and
 * closed, fail() when none could be shown.
 */
public class AdManager {

    public interface Callback {
        void success();
        void fail();
    }

    private Context mContext = null;
    private Callback mCallback = null;

    public AdManager(Context context, Callback callback) {
        mContext = context;
        mCallback = callback;
    }

    public void showAd() {
        new InterstitialAd(mContext).show(new InterstitialAd.Listener() {
            @Override
            public void onInterstitialAdClosed() {
                mCallback.success();
            }

            @Override
            public void onInterstitialAdFailed() {
                mCallback.fail();
            }
        });
    }

    /**
     * A null config shows nothing and reports fail(), so callers get their callback either way.
     */
    public void showAd(AppConfigManager.AppConfig config) {
        if (config != null) {
            showAd();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    mCallback.fail();
                }
            });
        }
    }
}
