// Stand-in for the Pangle ad SDK's TTAdSdk entry point (outside SDK, not available to this build).
// It keeps the config and hands out one ad manager; no network, no real ads.
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdSdk {

    private static TTAdManager sManager;

    public static synchronized void init(Context context, TTAdConfig config) {
        if (config == null) {
            throw new IllegalArgumentException("TTAdConfig is null");
        }
        sManager = new TTAdManager(config);
        Log.i("TTAdSdk", "init " + config);
    }

    public static synchronized TTAdManager getAdManager() {
        if (sManager == null) {
            throw new IllegalStateException("TTAdSdk is not initialised");
        }
        return sManager;
    }
}
