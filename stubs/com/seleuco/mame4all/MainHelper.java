/*
 * Stand-in for the MAME4all emulator host's main helper: tells where the native libraries lie.
 */
package com.seleuco.mame4all;

import android.content.Context;

public class MainHelper {
    private Context mContext = null;

    public MainHelper(Context context) {
        mContext = context;
    }

    public String getLibDir() {
        return mContext.getApplicationInfo().nativeLibraryDir;
    }
}
