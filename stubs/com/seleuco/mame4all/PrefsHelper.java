/*
 * Stand-in for the MAME4all emulator host's preferences helper: tells the folder the emulator
 * reads its ROMs from (the app's files folder, roms/).
 */
package com.seleuco.mame4all;

import android.content.Context;

import java.io.File;

public class PrefsHelper {
    private Context mContext = null;

    public PrefsHelper(Context context) {
        mContext = context;
    }

    public String getROMsDIR() {
        return new File(mContext.getFilesDir(), "roms").getPath();
    }
}
