// Stand-in for the tracking SDK's Tracking (outside SDK, not available to this build): logs only.
package com.reyun.tracking.sdk;

import android.util.Log;

public class Tracking {

    public static void setLoginSuccessBusiness(String accountId) {
        Log.i("Tracking", "setLoginSuccessBusiness accountId=" + accountId);
    }

    public static void setPayment(String orderId, String paymentType, String currencyType, float amount) {
        Log.i("Tracking", "setPayment orderId=" + orderId + ", paymentType=" + paymentType
                + ", currencyType=" + currencyType + ", amount=" + amount);
    }

    public static void setRegisterWithAccountID(String accountId) {
        Log.i("Tracking", "setRegisterWithAccountID accountId=" + accountId);
    }
}
