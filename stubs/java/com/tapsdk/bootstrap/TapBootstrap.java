// Stand-in for the TapTap sign-in SDK's TapBootstrap (outside SDK, not available to this build).
// Sign-in needs the TapTap client installed; the user is derived from the device, no network is used.
package com.tapsdk.bootstrap;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

import java.io.UnsupportedEncodingException;
import java.util.UUID;

public class TapBootstrap {

    /**
     * Package of the TapTap client app that sign-in goes through.
     */
    public static final String TAPTAP_PACKAGE = "com.taptap";

    private static TapUser currentUser;
    /**
     * Used when the device has no ANDROID_ID, so repeated sign-ins in one process keep one user.
     */
    private static String fallbackObjectId;

    public static void login(Activity activity, final LoginCallback callback) {
        Handler handler = new Handler(Looper.getMainLooper());
        if (!isTapTapInstalled(activity)) {
            Log.i("TapBootstrap", "login TapTap未安装");
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (callback != null) {
                        callback.onLoginError("TapTap未安装");
                    }
                }
            });
            return;
        }
        String objectId = objectIdFor(activity);
        String suffix = objectId.substring(objectId.length() - 4);
        final TapUser user = new TapUser(objectId, "TapTap玩家" + suffix);
        synchronized (TapBootstrap.class) {
            currentUser = user;
        }
        Log.i("TapBootstrap", "login " + user);
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onLoginSuccess(user);
                }
            }
        });
    }

    public static synchronized void logout() {
        Log.i("TapBootstrap", "logout " + currentUser);
        currentUser = null;
    }

    public static synchronized TapUser getCurrentUser() {
        return currentUser;
    }

    private static boolean isTapTapInstalled(Activity activity) {
        try {
            activity.getPackageManager().getPackageInfo(TAPTAP_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    private static synchronized String objectIdFor(Activity activity) {
        String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null || androidId.length() == 0) {
            if (fallbackObjectId == null) {
                fallbackObjectId = hex16(UUID.randomUUID());
            }
            return fallbackObjectId;
        }
        try {
            return hex16(UUID.nameUUIDFromBytes(("taptap-user:" + androidId).getBytes("UTF-8")));
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * First 16 hex digits of the UUID, lower case.
     */
    private static String hex16(UUID uuid) {
        return uuid.toString().replace("-", "").substring(0, 16);
    }

    public interface LoginCallback {
        void onLoginSuccess(TapUser user);

        void onLoginError(String message);
    }
}
