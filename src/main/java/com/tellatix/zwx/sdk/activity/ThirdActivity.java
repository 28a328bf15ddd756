/*
 * Runs a payment inside a title-less activity. onCreate reads the isShow flag, the pay type and a
 * string map from the intent, builds a PayRequest, and then either shows ZPaySelectDlg or starts
 * the channel directly. Only the WeChat type is handled, and only when its package is installed.
 * Results arrive through payResult, and when a server query is requested the next onResume passes
 * orderId to CheckOderManager with a PayStateListener. Failures go to the IZPayCallback given
 * through setPayCallback, which has to be set before any failure path runs.
 */
package com.tellatix.zwx.sdk.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Window;

import com.tbat.sdk.ThirdApi;
import com.tellatix.zwx.sdk.IZPayCallback;
import com.tellatix.zwx.sdk.model.PayRequest;
import com.tellatix.zwx.sdk.manager.IThirdCallback;
import com.tellatix.zwx.sdk.manager.PayCallbackRegistry;
import com.tellatix.zwx.sdk.manager.WeChatPay;
import com.zwxpay.android.h5_library.manager.CheckOderManager;

import java.util.HashMap;
import java.util.List;

public class ThirdActivity extends Activity implements IThirdCallback {

    private PayRequest payRequest;
    IZPayCallback payCallback;
    private String payType;
    private HashMap<String, String> params = null;
    /**
     * Written by payResult and read in onResume; PayStateListener sets it back to false once a
     * state arrives.
     */
    boolean queryPending = false;
    private String orderId = null;

    /**
     * 跳转对应的支付渠道
     */
    private void startPay(String type) {
        String message;
        // An empty or null type, an unknown type and a missing WeChat app all reach the single
        // notifyFailed call below. Only a hand-off to WeChatPay returns early.
        if (!TextUtils.isEmpty(type)) {

            switch (type) {
                // 微信支付
                case ThirdApi.PAY_TYPE_WECHAT:
                    if (isPackageInstalled(this, WeChatPay.WECHAT_PACKAGE)) {
                        WeChatPay.getInstance().pay(this, payRequest, this);
                        return;
                    } else {
                        message = "微信未安装";
                    }
                    break;

                default:
                    message = "支付类型异常";
                    break;
            }
        } else {
            message = "支付类型为空";
        }
        notifyFailed(message);
    }

    /**
     * 是否安装了 包
     */
    public static boolean isPackageInstalled(Context context, String packageName) {
        List<PackageInfo> packageInfo = context.getPackageManager()
                .getInstalledPackages(0);
        // Scans every installed package, compares names exactly and returns true on the first
        // match.
        for (int i = 0; i < packageInfo.size(); i++) {
            if (packageInfo.get(i).applicationInfo.packageName.equals(packageName))
                return true;
        }
        return false;
    }

    /**
     * 支付取消或失败
     */
    void notifyFailed(String message) {
        // 回调支付失败
        payCallback.payFailed(message);
    }

    /**
     * 初始化支付请求，并与调用者进行交互
     *
     * @param isShow 是否弹出支付界面
     */
    private void initRequest(boolean isShow) {
        PayCallbackRegistry.getInstance().register(this);

        payRequest = new PayRequest();
        // Every key from appId to cpParam must be in the map, because each value is trimmed
        // without a null check. The pay type is fixed to WeChat whatever the payType extra says.
        payRequest.setAppId(params.get("appId").trim());
        payRequest.setPricePointId(params.get("pricePointId").trim());
        payRequest.setChannelId(params.get("channelId").trim());
        payRequest.setQd(params.get("qd").trim());
        payRequest.setKey(params.get("key").trim());
        payRequest.setPricePointName(params.get("pricePointName").trim());
        payRequest.setPricePointDec(params.get("pricePointDec").trim());
        payRequest.setMoney(params.get("money").trim());
        payRequest.setCpParam(params.get("cpParam").trim());
        payRequest.setPayType(ThirdApi.PAY_TYPE_WECHAT);
        launchPay(isShow);
    }

    /**
     * 是否显示支付弹出框，true:显示支付界面，false:调用之前的支付渠道
     */
    protected void launchPay(boolean isShow) {
        if (isShow) {
            ZPaySelectDlg zPaySelectDlg = new ZPaySelectDlg(this, payRequest, this);
            zPaySelectDlg.show();
        } else {
            // With isShow false the payType extra picks the channel. The dialog path instead gets
            // this activity as its callback.
            startPay(payType);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);//去除标题栏

        Intent intent = getIntent();
        //获取是否弹出支付界面
        boolean isShow = getIntent().getBooleanExtra("isShow", true);
        //获取支付类型
        payType = getIntent().getStringExtra("payType");
        //获取从调用端传来的参数
        params = (HashMap<String, String>) intent.getSerializableExtra("map");
        initRequest(isShow);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (queryPending) {
            PayStateListener listener = new PayStateListener(this);
            // finish() is called right after checkState returns. The listener holds this activity
            // to deliver the result and clear queryPending.
            new CheckOderManager().checkState(this,orderId, listener);
            finish();
        }
    }



    /**
     * 接收到回调结果
     *
     * @param orderId      微信查询所用到的订单号
     * @param queryPending 是否需要到微信服务器查询支付结果
     * @param message      用户取消，未安装微信，跳转失败时给定
     */
    @Override
    public void payResult(String orderId, boolean queryPending, String message) {
        this.orderId = orderId;
        this.queryPending = queryPending;
        // Only these three exact messages end the activity with a failure. Any other message, or
        // an empty one, just records orderId and queryPending and leaves the check to onResume.
        if (!TextUtils.isEmpty(message) && (message.equals("微信未安装") || message.equals("用户取消") || message.equals("支付失败"))) {
            notifyFailed(message);
            finish();
        }
    }

    @Override
    public void setPayCallback(IZPayCallback payCallback) {
        this.payCallback = payCallback;
    }

}
