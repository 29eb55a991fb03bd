/*
 * Stand-in for the MAME4all emulator host's settings screen. The real one lists the emulator's
 * preferences; this one is an empty screen that the app can start.
 */
package com.seleuco.mame4all.prefs;

import android.app.Activity;

public class UserPreferences extends Activity {
}
