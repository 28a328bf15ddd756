// Stand-in for the GDT user action SDK's GDTAction (outside SDK, not available to this build): logs only.
package com.qq.gdt.action;

import android.content.Context;
import android.util.Log;

public class GDTAction {

    public static void init(Context context, String actionSetId, String secretKey) {
        // The secret key is not logged, only whether one was given.
        Log.i("GDTAction", "init actionSetId=" + actionSetId
                + ", secretKey=" + (secretKey == null || secretKey.length() == 0 ? "<empty>" : "<set>"));
    }
}
