/*
 * Stand-in for the MAME4all emulator host's base activity. The real host draws the game and
 * runs the native emulator; here it only sets up the two helpers that subclasses use.
 */
package com.seleuco.mame4all;

import android.app.Activity;
import android.os.Bundle;

public class MAME4all extends Activity {
    protected MainHelper mainHelper = null;
    protected PrefsHelper prefsHelper = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mainHelper = new MainHelper(this);
        prefsHelper = new PrefsHelper(this);
    }
}
