// Stand-in for the analytics SDK's AppLog (outside SDK, not available to this build): logs only.
package com.ss.android.common.applog;

import android.content.Context;
import android.util.Log;

public class AppLog {

    public static void onResume(Context context) {
        Log.i("AppLog", "onResume " + (context == null ? null : context.getClass().getSimpleName()));
    }

    public static void onPause(Context context) {
        Log.i("AppLog", "onPause " + (context == null ? null : context.getClass().getSimpleName()));
    }
}
