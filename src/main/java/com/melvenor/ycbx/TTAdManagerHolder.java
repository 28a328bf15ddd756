package com.melvenor.ycbx;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

import zty.sdk.utils.AppUtils;

/**
 * Initialises the ad SDK once per process and hands out its manager.
 */
public class TTAdManagerHolder {

    /**
     * 广告应用ID
     */
    private static final String APP_ID = "5000001";

    private static boolean sInit;

    /**
     * TTAdSdk refuses this before init.
     */
    public static TTAdManager get() {
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context) {
        if (!sInit) {
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(APP_ID)
                    .appName(AppUtils.getAppName(context))
                    .build());
            sInit = true;
        }
    }
}
