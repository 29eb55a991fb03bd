package com.ralbetix.pdoubledr.pushwoosh;

import android.app.Activity;

/**
 * Base of the screens that take push notifications through PushwooshHelper.
 */
public class PushwooshActivity extends Activity {

    protected PushwooshHelper mHlpPushwoosh = null;
}
