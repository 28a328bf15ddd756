// Stand-in for the Pangle ad SDK's TTAdManager (outside SDK, not available to this build).
package com.bytedance.sdk.openadsdk;

import android.content.Context;
import android.util.Log;

public class TTAdManager {

    private final TTAdConfig config;

    TTAdManager(TTAdConfig config) {
        this.config = config;
    }

    public TTAdNative createAdNative(Context context) {
        return new TTAdNative(config);
    }

    public void requestPermissionIfNecessary(Context context) {
        // The stand-in needs no permissions; it only notes the request.
        Log.i("TTAdManager", "requestPermissionIfNecessary " + (context == null ? null : context.getPackageName()));
    }
}
