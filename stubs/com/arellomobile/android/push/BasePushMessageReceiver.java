/*
 * Stand-in for the Pushwoosh push SDK's message receiver: hands each broadcast it gets to
 * onMessageReceive. No push service is reachable here, so only the app's own broadcasts arrive.
 */
package com.arellomobile.android.push;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

public abstract class BasePushMessageReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        onMessageReceive(intent);
    }

    protected abstract void onMessageReceive(Intent intent);
}
