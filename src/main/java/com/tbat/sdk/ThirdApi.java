/*
 * Starts a WeChat payment for the game. wxPay wraps the caller's IThirdCallback in an
 * IZPayCallback and stores it in the PayCallbackRegistry singleton, because an Intent can carry
 * the parameter map and flags but not a live callback object. It then launches ThirdActivity. The
 * callback has to be stored before startActivity, and each wxPay call replaces the callback that
 * was waiting before it.
 */
package com.tbat.sdk;

import android.app.Activity;
import android.content.Intent;

import com.tellatix.zwx.sdk.IZPayCallback;
import com.tellatix.zwx.sdk.activity.ThirdActivity;
import com.tellatix.zwx.sdk.manager.PayCallbackRegistry;

import java.util.HashMap;

/**
 * 第三方支付入口
 */
public class ThirdApi {

    /**
     * 微信支付类型
     */
    public static final String PAY_TYPE_WECHAT = "1000200010000000";

    /**
     * Created on the first getInstance call and kept for the process.
     */
    private static ThirdApi instance;

    private ThirdApi() {
    }

    public static synchronized ThirdApi getInstance() {
        if (instance == null) {
            instance = new ThirdApi();
        }
        return instance;
    }

    /**
     * Leaves the callback with PayCallbackRegistry for ThirdActivity, then starts it.
     *
     * @param map    支付参数，ThirdActivity 读取其中的 appId、key、money、cpParam 等
     * @param isShow 是否弹出支付方式选择框
     */
    public void wxPay(Activity activity, HashMap<String, String> map, final IThirdCallback cb, boolean isShow) {
        // A null cb is allowed: the result is then dropped, because both methods check cb before
        // forwarding.
        PayCallbackRegistry.getInstance().setWaitingCallback(new IZPayCallback() {
            @Override
            public void paySuccess(String msg) {
                if (cb != null) {
                    cb.onPaySuccess();
                }
            }

            // The success message is not passed on, since IThirdCallback.onPaySuccess takes no
            // argument.
            @Override
            public void payFailed(String msg) {
                if (cb != null) {
                    cb.onPayFailed(msg);
                }
            }
        });
        Intent intent = new Intent(activity, ThirdActivity.class);
        // HashMap is Serializable, so the whole map goes into the Intent as one extra.
        intent.putExtra("map", map);
        intent.putExtra("isShow", isShow);
        intent.putExtra("payType", PAY_TYPE_WECHAT);
        activity.startActivity(intent);
    }
}
