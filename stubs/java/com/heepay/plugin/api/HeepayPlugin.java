// Stand-in for the Heepay pay plugin (outside SDK, not available to this build).
// It has no pay page and no result callback: it checks and logs the order, nothing is paid.
package com.heepay.plugin.api;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

public class HeepayPlugin {

    public static void pay(Activity activity, String params) {
        String[] parts = params == null ? new String[0] : params.split(",", -1);
        if (parts.length < 4) {
            Log.e("HeepayPlugin", "pay bad params: " + params);
            Toast.makeText(activity, "支付参数错误", Toast.LENGTH_SHORT).show();
            return;
        }
        Log.i("HeepayPlugin", "pay token_id=" + parts[0] + ", agent_id=" + parts[1] + ", billno=" + parts[2]
                + ", pay_type=" + parts[3]);
    }
}
