/*
 * Stand-in for the Pushwoosh push SDK's manager. No push service is reachable here: registering
 * and unregistering answer at once with the broadcast the app listens for
 * (<package>.com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION, extra REGISTER_EVENT or
 * UNREGISTER_EVENT), and no push message ever arrives.
 */
package com.arellomobile.android.push;

import android.content.Context;
import android.content.Intent;

import com.arellomobile.android.push.preference.VibrateType;

import java.util.UUID;

public class PushManager {
    public static final String REGISTER_BROAD_CAST_ACTION = "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION";

    private Context mContext = null;

    public PushManager(Context context, String applicationCode, String projectNumber) {
        mContext = context;
    }

    /** Notification display settings: there is nothing to show here, so they change nothing. */
    public static void setMultiNotificationMode(Context context) {
    }

    public static void setVibrateNotificationType(Context context, VibrateType type) {
    }

    public void onStartup(Context context) {
        answer("REGISTER_EVENT", UUID.randomUUID().toString());
    }

    public void unregister() {
        answer("UNREGISTER_EVENT", "unregistered");
    }

    private void answer(String event, String value) {
        Intent intent = new Intent(mContext.getPackageName() + "." + REGISTER_BROAD_CAST_ACTION);
        intent.putExtra(event, value);
        mContext.sendBroadcast(intent);
    }
}
