// Stand-in for the TapTap community ("moment") SDK's TapMoment (outside SDK, not available to this build).
// There is no community page: open reports appear and disappear at once, and there are no notices.
package com.tapsdk.moment;

import android.content.pm.ActivityInfo;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tapsdk.bootstrap.TapBootstrap;

public class TapMoment {

    public static final int CALLBACK_CODE_MOMENT_APPEAR = 1;
    public static final int CALLBACK_CODE_MOMENT_DISAPPEAR = 2;
    public static final int CALLBACK_CODE_GET_NOTICE_SUCCESS = 3;
    public static final int CALLBACK_CODE_GET_NOTICE_FAIL = 4;

    public static final int ORIENTATION_DEFAULT = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public static final int ORIENTATION_LANDSCAPE = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE;
    public static final int ORIENTATION_PORTRAIT = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
    public static final int ORIENTATION_SENSOR = ActivityInfo.SCREEN_ORIENTATION_SENSOR;

    private static TapMomentCallback callback;
    /**
     * Unread notices; the stand-in has no community, so nothing ever adds to it.
     */
    private static int unreadNotices = 0;

    public static synchronized void setCallback(TapMomentCallback momentCallback) {
        callback = momentCallback;
    }

    public static void open(int orientation) {
        Log.i("TapMoment", "open orientation=" + orientation);
        post(CALLBACK_CODE_MOMENT_APPEAR, "");
        post(CALLBACK_CODE_MOMENT_DISAPPEAR, "");
    }

    public static void fetchNotification() {
        if (TapBootstrap.getCurrentUser() == null) {
            Log.i("TapMoment", "fetchNotification 未登录TapTap");
            post(CALLBACK_CODE_GET_NOTICE_FAIL, "未登录TapTap");
        } else {
            int count;
            synchronized (TapMoment.class) {
                count = unreadNotices;
            }
            Log.i("TapMoment", "fetchNotification " + count);
            post(CALLBACK_CODE_GET_NOTICE_SUCCESS, String.valueOf(count));
        }
    }

    private static void post(final int code, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                TapMomentCallback target;
                synchronized (TapMoment.class) {
                    target = callback;
                }
                if (target != null) {
                    target.onCallback(code, msg);
                }
            }
        });
    }

    public interface TapMomentCallback {
        void onCallback(int code, String msg);
    }
}
