/*
 * Initializes the GDT SDK through GATUtils once per process, before any activity starts.
 */
package com.melvenor.ycbx;

import android.app.Application;

import zty.sdk.utils.GATUtils;

public class MyApplication extends Application {

    @Override
    public void onCreate() {
        super.onCreate();
        // 初始化GDT SDK
        GATUtils.initGDTSDK(this);
    }
}
