package com.melvenor.ycbx;

import android.content.Context;

import com.bytedance.sdk.openadsdk.TTAdConfig;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdSdk;

/**
 * Initialises the ad SDK once per process and hands out its manager.
 */
public class TTAdManagerHolder {

    /**
     * 广告应用ID
     */
    private static final String APP_ID = "5000001";

    private static boolean sInit;

    public static TTAdManager get() {
        if (!sInit) {
            throw new IllegalStateException("TTAdSdk is not init, please call TTAdManagerHolder.init first");
        }
        return TTAdSdk.getAdManager();
    }

    public static synchronized void init(Context context) {
        if (!sInit) {
            String appName = context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
            TTAdSdk.init(context, new TTAdConfig.Builder()
                    .appId(APP_ID)
                    .appName(appName)
                    .build());
            sInit = true;
        }
    }
}
