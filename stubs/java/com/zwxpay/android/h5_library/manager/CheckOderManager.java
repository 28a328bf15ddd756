// Stand-in for the WeChat H5 pay library's order query (outside SDK, not available to this build).
// Orders are answered NOTPAY unless a test sets paid.
package com.zwxpay.android.h5_library.manager;

import android.content.Context;
import android.util.Log;

public class CheckOderManager {

    /**
     * Tests only: when true, orders are answered SUCCESS.
     */
    public static boolean paid = false;

    public void checkState(Context context, String orderId, QueryPayListener listener) {
        String state = paid ? "SUCCESS" : "NOTPAY";
        Log.i("CheckOderManager", "checkState " + orderId + " -> " + state);
        if (listener != null) {
            listener.getPayState(state);
        }
    }

    public interface QueryPayListener {
        void getPayState(String stateCode);
    }
}
