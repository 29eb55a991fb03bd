/*
 * Wraps a Pushwoosh PushManager for one Activity and turns push notifications on or off from it.
 * getInstance keeps one shared instance per activity. init must run before onPush or offPush,
 * because both use the PushManager it creates. Each of those two records the choice in
 * SharedPreferences and registers or removes the two broadcast receivers, which show toasts for
 * incoming messages and registration events, while checkMessage strips the event extra it reported
 * so the activity's intent does not report it again.
 */
package com.ralbetix.pdoubledr.pushwoosh;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.widget.Toast;

import com.arellomobile.android.push.BasePushMessageReceiver;
import com.arellomobile.android.push.PushManager;
import com.arellomobile.android.push.preference.VibrateType;
import com.arellomobile.android.push.utils.RegisterBroadcastReceiver;

public class PushwooshHelper {

    /**
     * Shared across calls, and replaced whenever a different activity is passed to getInstance.
     */
    private static PushwooshHelper pushwooshHelper = null;

    /**
     * Context for the preferences, receiver registration, toasts and setIntent.
     */
    private Activity mAct = null;

    private PushManager pushManager = null;

    private PushwooshConfig pushConfig = null;

    private PushwooshHelper(Activity act) {
        mAct = act;
    }

    /**
     * Later calls with the same act return the same instance. Another act, such as the one that
     * replaces a recreated activity, gets a new instance, which needs init again.
     */
    public static PushwooshHelper getInstance(Activity act) {
        if (pushwooshHelper == null || pushwooshHelper.mAct != act) {
            pushwooshHelper = new PushwooshHelper(act);
        }
        return pushwooshHelper;
    }

    /**
     * Initialize Pushwoosh
     *
     */
    public void init(PushwooshConfig config) {

        pushConfig = config;

        // Each init builds a fresh manager. Until the first call pushManager is null, so offPush
        // or onPush would throw NullPointerException.
        pushManager = new PushManager(mAct, config.getApplicationCode(), config.getProjectNumber());

        PushManager.setMultiNotificationMode(mAct);
        PushManager.setVibrateNotificationType(mAct, VibrateType.ALWAYS);
    }

    /**
     * unregister from push notifications
     */
    public void offPush() {
        // Receivers are removed before the manager unregisters, so broadcasts sent after that
        // point no longer reach this activity.
        setPushPreference(false);
        unregisterReceivers();
        pushManager.unregister();
    }

    /**
     * register to receive push notifications
     */
    public void onPush() {
        setPushPreference(true);
        // Receivers are registered before onStartup so the registration broadcasts it may trigger
        // can be caught.
        registerReceivers();
        pushManager.onStartup(mAct);
    }

    /**
     *    set Push Preference
     */
    private void setPushPreference(boolean status) {
        SharedPreferences sp = mAct.getSharedPreferences(PushwooshConfig.PUSHWOOSHSP, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(PushwooshConfig.PUSHWOOSHSTATUS, status);
        // commit writes synchronously, so getPushPreference reads the new value as soon as this
        // returns.
        editor.commit();
    }

    /**
     *    get Push Preference
     */
    public boolean getPushPreference() {
        SharedPreferences sp = mAct.getSharedPreferences(PushwooshConfig.PUSHWOOSHSP, Context.MODE_PRIVATE);
        // Defaults to true, so push counts as enabled until offPush first stores false.
        return sp.getBoolean(PushwooshConfig.PUSHWOOSHSTATUS, true);
    }

    /**
     *   push broadcast
     */
    private BroadcastReceiver mReceiver = new BasePushMessageReceiver() {
        @Override
        protected void onMessageReceive(Intent intent) {
            showMessage("push message is " + intent.getExtras().getString("pw_data_json_string"));
        }
    };

    BroadcastReceiver mBroadcastReceiver = new RegisterBroadcastReceiver() {
        @Override
        public void onRegisterActionReceive(Context context, Intent intent) {
            checkMessage(intent);
        }
    };

    public void registerReceivers() {
        // Both actions are prefixed with the package name, so only broadcasts carrying this app's
        // action strings match.
        IntentFilter intentFilter = new IntentFilter(mAct.getPackageName() + ".action.PUSH_MESSAGE_RECEIVE");

        mAct.registerReceiver(mReceiver, intentFilter);

        mAct.registerReceiver(mBroadcastReceiver, new IntentFilter(mAct.getPackageName() + "."
                + "com.arellomobile.android.push.REGISTER_BROAD_CAST_ACTION"));

    }

    public void unregisterReceivers() {
        try {
            // Failures are ignored because unregisterReceiver throws for a receiver that is not
            // registered, as when offPush runs before onPush or runs twice.
            mAct.unregisterReceiver(mReceiver);
        } catch (Exception e) {
        }

        try {
            mAct.unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }

    /**
     * The extras are tested in the same order as in resetIntentValues, so the one toasted is the
     * one removed. With both REGISTER_EVENT and UNREGISTER_EVENT present, the first call shows
     * register and removes it, and a second call shows unregister.
     */
    public void checkMessage(Intent intent) {
        if (null != intent) {
            if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
                showMessage("push message is " + intent.getExtras().getString("PUSH_RECEIVE_EVENT"));
            } else if (intent.hasExtra("REGISTER_EVENT")) {
                showMessage("register");
            } else if (intent.hasExtra("UNREGISTER_EVENT")) {
                showMessage("unregister");
            } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
                showMessage("register error");
            } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
                showMessage("unregister error");
            }

            resetIntentValues(intent);
        }
    }

    /**
     * removes the first pushwoosh event extra found in the intent
     * and sets the intent as the activity's intent
     */
    public void resetIntentValues(Intent intent) {
        if (intent.hasExtra("PUSH_RECEIVE_EVENT")) {
            intent.removeExtra("PUSH_RECEIVE_EVENT");
        } else if (intent.hasExtra("REGISTER_EVENT")) {
            intent.removeExtra("REGISTER_EVENT");
        } else if (intent.hasExtra("UNREGISTER_EVENT")) {
            intent.removeExtra("UNREGISTER_EVENT");
        } else if (intent.hasExtra("REGISTER_ERROR_EVENT")) {
            intent.removeExtra("REGISTER_ERROR_EVENT");
        } else if (intent.hasExtra("UNREGISTER_ERROR_EVENT")) {
            intent.removeExtra("UNREGISTER_ERROR_EVENT");
        }

        // Storing the stripped intent means later code reading getIntent does not see the reported
        // event again. This runs even when no event extra was found.
        mAct.setIntent(intent);
    }

    private void showMessage(String message) {
        Toast.makeText(mAct, message, Toast.LENGTH_SHORT).show();
    }
}
