package com.tbat.sdk;

/**
 * Outcome of ThirdApi.wxPay.
 */
public interface IThirdCallback {
    void onPaySuccess();

    void onPayFailed(String msg);
}
