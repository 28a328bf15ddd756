/*
 * Parses the WeChat order reply into ZpayInfo and copies its fields, together with GameSDK and
 * package details, into a parameter map. It then hands that map to ThirdApi.wxPay on the handler's
 * thread, and the payment outcome comes back through payCallback. The map and zpayInfo fields are
 * shared state: onSuccess fills them before goto_url posts the message, and the handler reads map
 * when that message is handled.
 */
package zty.sdk.http;

import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import cn.playmad.ads.gtch.google.com.playmadsdk.PlayMad;

import com.alibaba.fastjson.JSON;
import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;
import com.tbat.sdk.IThirdCallback;
import com.tbat.sdk.ThirdApi;

import java.util.HashMap;

import zty.sdk.game.GameSDK;
import zty.sdk.model.WeiXinOrdertjyInfoNow;
import zty.sdk.model.ZpayInfo;
import zty.sdk.model.em.PayInfoEnum;
import zty.sdk.utils.Util_G;

//当前订单的微信支付处理回调
public class WeChatOrdertjyInfoNowHttpCb implements HttpCallback<WeiXinOrdertjyInfoNow> {
    private Activity mContext;
    /**
     * Parameters for ThirdApi.wxPay; map() rebuilds them on each successful reply.
     */
    private HashMap<String, String> map;

    private ZpayInfo zpayInfo;

    public WeChatOrdertjyInfoNowHttpCb(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public void onSuccess(WeiXinOrdertjyInfoNow weiXinOrderinfonow) {
        String jsonString = weiXinOrderinfonow.getOrderInfo().toString();
        zpayInfo = JSON.parseObject(jsonString,
                ZpayInfo.class);

        // map() runs first so that the map is filled before the message that reads it is posted.
        map();
        // Only the key travels in the message; the handler ignores msg.obj and reads the map
        // instead.
        goto_url(zpayInfo.getKey());
    }


    /**
     * Fixed price-point values sent with every order. They are static, so all instances share
     * them.
     */
    private static String pricePointId = "0";
    private static String pricePointDec = "道具购买";

    private void map() {

        map = new HashMap<String, String>();
        map.put("channelId", zpayInfo.getChannel_id());
        map.put("key", zpayInfo.getKey());
        map.put("appId", zpayInfo.getApp_id());
        map.put("appName", GameSDK.getOkInstance().gameName);
        map.put("appVersion", "4.2.8");
        map.put("packageName", mContext.getPackageName());
        // The amount is sent as the raw getAmount() value turned into text, with no unit
        // conversion; for example, an amount of 600 is sent as "600".
        map.put("money", String.valueOf(zpayInfo.getAmount()));

        System.out.println("-------------------因为拓建源支付金额单位是分" + zpayInfo.getAmount());
        map.put("pricePointId", pricePointId);
        map.put("pricePointDec", pricePointDec);
        map.put("pricePointName", GameSDK.getOkInstance().coinName);
        // The "qd" entry takes the reply's dp value, and cpParam is passed through unchanged.
        map.put("qd", zpayInfo.getDp());
        map.put("cpParam", zpayInfo.getCp_param());
    }


    @Override
    public void onFailure(int status, String errmsg) {
        // A failed request only shows a toast; wxPay is never called, so payCallback does not
        // fire.
        Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
    }


    /**
     * On success the game is notified, the analytics are reported and the activity is closed. On
     * failure only a toast is shown: the activity stays open and GameSDK is not notified.
     */
    IThirdCallback payCallback = new IThirdCallback() {
        @Override
        public void onPaySuccess() {
            Toast.makeText(mContext, "支付成功", Toast.LENGTH_LONG).show();
            GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_SUCC, "");
            PlayMad.getInstance().sendSigninEvent("微信-拓建源支付", 1);
            //今日头条上报充值成功数据
            if (GameSDK.getOkInstance().sendJRTTFlag.equals("1")) {
                Util_G.debug("今日头条上报数据");
                EventUtils.setPurchase("支付", GameSDK.getOkInstance().coinName, GameSDK.getOkInstance().coinName,
                        GameSDK.getOkInstance().requestAmount, "拓建源支付-微信", "RMB", true, GameSDK.getOkInstance().requestAmount);
            }
            //阿里汇川上报充值成功数据
            if (GameSDK.getOkInstance().sendALHCFlag.equals("1")) {
                GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true)
                        .payAmount(GameSDK.getOkInstance().requestAmount)
                        .contentName(GameSDK.getOkInstance().coinName)
                        .payChannelName("拓建源支付-微信")
                        .moneyType("RMB")
                        .build());
                android.util.Log.i("alhc_action", "阿里汇川上报数据-支付");
                GameSDK.reportCostS(mContext, GameSDK.getOkInstance().requestAmount);
            }

            if (GameSDK.getOkInstance().isTrack) {
                //热云SDK上报充值成功数据
                Tracking.setPayment(GameSDK.getOkInstance().cpOrderId, "微信", "CNY", GameSDK.getOkInstance().requestAmount);
                Util_G.debug("热云SDK上报数据--充值成功");
            }
            mContext.finish();
        }

        @Override
        public void onPayFailed(String s) {
            Toast.makeText(mContext, "支付失败", Toast.LENGTH_LONG).show();
        }
    };

    /**
     * Posts message 1 carrying the key; the handler starts the payment when the message is
     * handled.
     */
    public void goto_url(String token) {
        Util_G.debug_i("LINILQTEST", "wechat== " + token);
        Message msg = handler.obtainMessage(1);
        msg.obj = token;
        msg.sendToTarget();
    }

    /**
     * Built without a Looper, so handleMessage runs on the thread that created this callback. The
     * false passed to wxPay is the same for every order.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            ThirdApi.getInstance().wxPay(mContext, map, payCallback, false);
        }
    };
}
