/*
 * Starts a WeChat payment through IpaynowPlugin, using the order string (tn) from the server
 * reply. It then turns the plugin's result code into a GameSDK pay result and a toast. On success
 * it also reports the purchase to each analytics SDK whose GameSDK flag is on, reading the amount,
 * coin name and order id from the same singleton. Every result code, known or unknown, finishes
 * the activity; a null response returns without doing so.
 */
package zty.sdk.http;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import cn.playmad.ads.gtch.google.com.playmadsdk.PlayMad;

import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.ipaynow.plugin.view.IpaynowLoading;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;

import zty.sdk.game.GameSDK;
import zty.sdk.model.WeiXinOrderInfoNow;
import zty.sdk.model.em.PayInfoEnum;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

//当前订单的微信处理回调
public class WeChatOrderInfoNowHttpCb implements HttpCallback<WeiXinOrderInfoNow> {
    private Activity mContext;
    private IpaynowPlugin mIpaynowplugin;
    private IpaynowLoading mLoadingDialog;

    public WeChatOrderInfoNowHttpCb(Activity activity) {
        this.mContext = activity;
    }

    @Override
    public void onSuccess(WeiXinOrderInfoNow weiXinOrderinfonow) {
        String tn = weiXinOrderinfonow.getOrderInfo();
        Log.e("hoban", "weChat tn:" + tn);
        // An empty order string means no payment can start; the player only sees a toast and the
        // activity stays open.
        if (StringUtil.isEmpty(tn)) {
            Toast.makeText(mContext, "请更换其它支付方式，或稍后再试。", Toast.LENGTH_SHORT).show();
        } else {
            // The plugin is initialised on the current activity for each order. The chained calls
            // register the result receiver before pay(tn) starts the payment.
            mIpaynowplugin = IpaynowPlugin.getInstance().init(mContext);
            mIpaynowplugin.unCkeckEnvironment();// 不校验环境
            mIpaynowplugin.setCustomLoading(null).setCallResultReceiver(
                    new ReceivePayResult() {
                        @Override
                        public void onIpaynowTransResult(ResponseParams response) {
                            // A null response returns early: there is no toast, no pay result, and
                            // the activity is not finished.
                            if (response == null) {
                                return;
                            }
                            /** 获取交易结果响应码*/
                            String respCode = response.respCode;
                            /** 获取错误码*/
                            String errorCode = response.errorCode;
                            /** 交易结果信息说明*/
                            String respMsg = response.respMsg;

                            StringBuilder message = new StringBuilder();
                            // Code "00" is success. The game is notified first, then each enabled
                            // analytics report runs, and the activity is finished last.
                            if (respCode.equals("00")) {
                                message.append("交易状态:成功");
                                // 支付结果回调对应GameSDK,对应cp层面的order
                                GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_SUCC, respMsg);
                                PlayMad.getInstance().sendSigninEvent("微信-现在支付", 1);

                                // The three reports are independent of each other. isTrack is a
                                // boolean, while the two string flags fire only when they equal
                                // exactly "1".
                                if (GameSDK.getOkInstance().isTrack) {
                                    //热云SDK上报充值成功数据
                                    Tracking.setPayment(GameSDK.getOkInstance().cpOrderId, "微信", "CNY", GameSDK.getOkInstance().requestAmount);
                                    Util_G.debug("热云SDK上报数据--充值成功");
                                }

                                //今日头条上报充值成功数据
                                if (GameSDK.getOkInstance().sendJRTTFlag.equals("1")) {
                                    Util_G.debug("今日头条上报数据--充值成功");
                                    EventUtils.setPurchase("支付", GameSDK.getOkInstance().coinName, GameSDK.getOkInstance().coinName,
                                            GameSDK.getOkInstance().requestAmount, "微信-现在支付", "RMB", true, GameSDK.getOkInstance().requestAmount);
                                }

                                //阿里汇川上报充值成功数据
                                if (GameSDK.getOkInstance().sendALHCFlag.equals("1")) {
                                    GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true)
                                            .payAmount(GameSDK.getOkInstance().requestAmount)
                                            .contentName(GameSDK.getOkInstance().coinName)
                                            .payChannelName("现在支付-微信")
                                            .moneyType("RMB")
                                            .build());
                                    android.util.Log.i("alhc_action", "阿里汇川上报数据-支付");
                                    // reportCostS is sent only together with the GismSDK event,
                                    // under the same flag.
                                    GameSDK.reportCostS(mContext, GameSDK.getOkInstance().requestAmount);
                                }
                                mContext.finish();
                            } else if (respCode.equals("02")) {
                                message.append("交易状态:取消");
                                // Code "02" is the only branch that reports PAY_CANCEL.
                                GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_CANCEL, respMsg);
                                mContext.finish();
                            } else if (respCode.equals("01")) {
                                message.append("交易状态:失败");
                                message.append("\n");
                                message.append("错误码:").append(errorCode);
                                message.append("原因:" + respMsg);
                                GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_FAIL, respMsg);
                                mContext.finish();
                            } else if (respCode.equals("03")) {//支付过程遇到事故
                                message.append("交易状态:未知");
                                message.append("\n");
                                message.append("原因:" + respMsg);
                                // Code "03" is shown to the player as unknown but reported to the
                                // game as PAY_FAIL, the same as "01".
                                GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_FAIL, respMsg);
                                mContext.finish();
                            } else {
                                // An unrecognised code shows the raw code and message and still
                                // closes the activity, but sends no pay result to the game.
                                message.append("respCode=").append(respCode)
                                        .append("\n");
                                message.append("respMsg=").append(respMsg);
                                mContext.finish();
                            }
                            // Runs after every branch, after finish() has been called, so the
                            // result text appears as the payment screen closes.
                            Toast.makeText(mContext, message.toString(), Toast.LENGTH_LONG).show();
                        }
                    }).pay(tn);
        }
    }

    @Override
    public void onFailure(int status, String errmsg) {
        // A failed request only shows a toast; no pay result reaches the game and the activity
        // stays open.
        Toast.makeText(mContext, errmsg, Toast.LENGTH_SHORT).show();
    }

}
