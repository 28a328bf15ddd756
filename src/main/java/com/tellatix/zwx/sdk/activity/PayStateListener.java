/*
 * Maps an order-state code from CheckOderManager's query listener to a success or failure callback
 * on the owning ThirdActivity, then clears that activity's queryPending flag.
 */
package com.tellatix.zwx.sdk.activity;

import com.zwxpay.android.h5_library.manager.CheckOderManager;

class PayStateListener implements CheckOderManager.QueryPayListener {

    final ThirdActivity activity;

    PayStateListener(ThirdActivity activity) {
        this.activity = activity;
    }

    @Override
    public void getPayState(String stateCode) {
        String message = null;
        // Matching ignores case, and any code other than SUCCESS, NOTPAY or CLOSED, null included,
        // falls through to the failure branch.
        if ("SUCCESS".equalsIgnoreCase(stateCode)) {
            message = "支付成功";
            // 回调支付成功
            activity.payCallback.paySuccess(message);
        } else if ("NOTPAY".equalsIgnoreCase(stateCode)) {
            message = "未支付";
            activity.notifyFailed(message);
        } else if ("CLOSED".equalsIgnoreCase(stateCode)) {
            message = "支付关闭";
            activity.notifyFailed(message);
        } else {
            // PAYERROR 及其他状态均按支付失败处理
            message = "支付失败";
            activity.notifyFailed(message);
        }
        //回调了，把queryPending恢复
        activity.queryPending = false;
    }

}
