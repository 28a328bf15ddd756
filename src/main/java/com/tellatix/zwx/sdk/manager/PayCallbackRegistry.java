package com.tellatix.zwx.sdk.manager;

import com.tellatix.zwx.sdk.IZPayCallback;

/**
 * Carries the caller's pay callback to the pay activity, which cannot receive it in an Intent.
 */
public class PayCallbackRegistry {

    private static PayCallbackRegistry instance;

    /**
     * The callback of the latest payment; kept so a recreated pay activity gets it again.
     */
    private IZPayCallback waitingCallback;

    private PayCallbackRegistry() {
    }

    public static synchronized PayCallbackRegistry getInstance() {
        if (instance == null) {
            instance = new PayCallbackRegistry();
        }
        return instance;
    }

    public synchronized void setWaitingCallback(IZPayCallback callback) {
        waitingCallback = callback;
    }

    /**
     * Hands the waiting callback to the activity.
     */
    public synchronized void register(IThirdCallback activity) {
        activity.setPayCallback(waitingCallback);
    }
}
