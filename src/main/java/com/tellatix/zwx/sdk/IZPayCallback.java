/*
 * Reports a payment's outcome, success or failure, each with a message.
 */
package com.tellatix.zwx.sdk;

/**
 * 支付结果回调
 */
public interface IZPayCallback {
    void paySuccess(String msg);

    void payFailed(String msg);
}
