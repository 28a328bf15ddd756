// Stand-in for the analytics SDK's TeaAgent (outside SDK, not available to this build): logs only.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class TeaAgent {

    public static void init(TeaConfig config) {
        Log.i("TeaAgent", "init " + config);
    }

    public static void onResume(Context context) {
        Log.i("TeaAgent", "onResume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        Log.i("TeaAgent", "onPause " + (context == null ? null : context.getClass().getSimpleName()));
    }
}
