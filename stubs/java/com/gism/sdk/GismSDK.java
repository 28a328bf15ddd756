// Stand-in for the analytics SDK's GismSDK (outside SDK, not available to this build): logs only.
package com.gism.sdk;

import android.util.Log;

public class GismSDK {

    public static void onEvent(GismEvent event) {
        Log.i("GismSDK", "onEvent " + event);
    }
}
