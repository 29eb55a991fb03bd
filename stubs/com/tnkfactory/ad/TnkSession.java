/*
 * Stand-in for the Tnk offerwall SDK's session. No offerwall service is reachable here; the user
 * name it is given is only logged.
 */
package com.tnkfactory.ad;

import android.content.Context;
import android.util.Log;

public class TnkSession {

    public static void setUserName(Context context, String userName) {
        Log.i("TnkSession", "user name " + userName);
    }
}
