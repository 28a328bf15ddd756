package com.tellatix.zwx.sdk.manager;

import com.tellatix.zwx.sdk.IZPayCallback;

/**
 * Implemented by the activity that runs a payment.
 */
public interface IThirdCallback {
    /**
     * @param orderId      微信查询所用到的订单号
     * @param queryPending 是否需要到微信服务器查询支付结果
     * @param message      用户取消，未安装微信，跳转失败时给定
     */
    void payResult(String orderId, boolean queryPending, String message);

    void setPayCallback(IZPayCallback cb);
}
