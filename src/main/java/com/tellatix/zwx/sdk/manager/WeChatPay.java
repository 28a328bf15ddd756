/*
 * Hands an order to the WeChat client by opening a weixin-scheme view Intent that only the WeChat
 * package may handle. The order id (cpParam) and the money in fen go in as query parameters. The
 * result is not known here. A launch failure reports at once with queryPending false. A successful
 * launch reports the order id with queryPending true on a later main-loop turn, so the caller
 * queries the outcome itself.
 */
package com.tellatix.zwx.sdk.manager;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.tellatix.zwx.sdk.model.PayRequest;

/**
 * 微信支付：把订单交给微信客户端，结果由调用方回到前台后查询
 */
public class WeChatPay {

    public static final String WECHAT_PACKAGE = "com.tencent.mm";

    private static WeChatPay instance;

    private WeChatPay() {
    }

    public static synchronized WeChatPay getInstance() {
        if (instance == null) {
            instance = new WeChatPay();
        }
        return instance;
    }

    public void pay(Activity activity, PayRequest request, IThirdCallback cb) {
        // cpParam serves as the order id, both in the URI and in every payResult this call makes.
        String orderId = request.getCpParam();
        try {
            Uri uri = new Uri.Builder()
                    .scheme("weixin")
                    .authority("wap")
                    .appendPath("pay")
                    .appendQueryParameter("order_id", orderId)
                    .appendQueryParameter("money", request.getMoney())
                    .build();
            Intent intent = new Intent(Intent.ACTION_VIEW, uri);
            // Restricting the Intent to the WeChat package means that without WeChat startActivity
            // throws instead of offering another app.
            intent.setPackage(WECHAT_PACKAGE);
            Log.i("WeChatPay", "pay " + uri);
            activity.startActivity(intent);
        } catch (Exception e) {
            // Any launch exception ends the call here with 支付失败 and no query. The delayed pending
            // report below is then never posted.
            Log.e("WeChatPay", "pay failed", e);
            cb.payResult(orderId, false, "支付失败");
            return;
        }
        // 微信在调用方首次onResume之后才盖住它：查询请求在这一轮主线程消息之后才交出，等玩家从微信返回再查
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                // This runs once for each successful launch.
                cb.payResult(orderId, true, null);
            }
        });
    }
}
