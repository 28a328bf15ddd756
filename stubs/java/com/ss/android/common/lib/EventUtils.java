// Stand-in for the analytics SDK's EventUtils (outside SDK, not available to this build): logs only.
package com.ss.android.common.lib;

import android.util.Log;

public class EventUtils {

    public static void setPurchase(String type, String name, String id, int num, String channel,
                                   String currency, boolean success, int amount) {
        Log.i("EventUtils", "setPurchase type=" + type + ", name=" + name + ", id=" + id + ", num=" + num
                + ", channel=" + channel + ", currency=" + currency + ", success=" + success + ", amount=" + amount);
    }

    public static void setRegister(String method, boolean success) {
        Log.i("EventUtils", "setRegister method=" + method + ", success=" + success);
    }

    public static void setLogin(String method, boolean success) {
        Log.i("EventUtils", "setLogin method=" + method + ", success=" + success);
    }
}
