/*
 * Starts a payment from the server's order string and reports how it ends. onSuccess hands a
 * non-empty order string to goto_url. goto_url sets up IpaynowPlugin on the held Activity and
 * registers a result receiver. The receiver maps respCode to a PayResult for
 * GameSDK.notifyPayResult. On success it also sends optional analytics events, gated by fields on
 * the GameSDK singleton, and finishes the Activity.
 */
package zty.sdk.http;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.ipaynow.plugin.api.IpaynowPlugin;
import com.ipaynow.plugin.manager.route.dto.ResponseParams;
import com.ipaynow.plugin.manager.route.impl.ReceivePayResult;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;

import zty.sdk.game.GameSDK;
import zty.sdk.model.BJNowAlipayOrderInfo;
import zty.sdk.model.em.PayInfoEnum;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

/**
 * 北京现在支付宝订单返回信息
 *
 */
public class BJNowAlipayOrderInfoHttpCb implements HttpCallback<BJNowAlipayOrderInfo> {
	/**
	 * The same Activity is used for toasts, for plugin init and for finish() after a successful
	 * payment.
	 */
	private Activity mContext;
	
	public BJNowAlipayOrderInfoHttpCb(Activity context){
		mContext = context;
	}
	
	public BJNowAlipayOrderInfoHttpCb(){
		
	}

	@Override
	public void onSuccess(BJNowAlipayOrderInfo object) {
		System.out.println("-------------第三方（现在支付）支付宝返回数据");
		String orderInfo = object.getOrderInfo();
		// With no order string the payment never starts, and the user only sees a short toast
		// asking them to leave the pay screen and retry.
		if (StringUtil.isEmpty(orderInfo)) {
			Toast.makeText(mContext,
					"您的操作过于频繁，请退出支付界面后重试！",
					Toast.LENGTH_SHORT).show();
		} else {
			goto_url(orderInfo);
		}

	}

	public void goto_url(String payInfo) {

		Util_G.debug_i("LINILQTEST", "北京现在支付宝请求信息："+payInfo);
		
		// init must come first in the chain, then the receiver is set and pay(payInfo) launches
		// the payment. setCustomLoading(null) passes null for the plugin's loading view.
		IpaynowPlugin.getInstance().init(mContext)//请将Activity对象传入init方法
		.setCustomLoading(null)
		.setCallResultReceiver(new ReceivePayResult() {

			@Override
			public void onIpaynowTransResult(ResponseParams responseParams) {

				String respCode = responseParams.respCode;
				String errorCode = responseParams.errorCode;
				String respMsg = responseParams.respMsg;
				StringBuilder tipsMsg = new StringBuilder();
				// "00" means success, "02" cancel, "01" failure with errorCode and "03" unknown,
				// each sent to notifyPayResult. Any other code only builds a raw respCode/respMsg
				// tip and does not notify the game.
				if (respCode.equals("00")) {
					
					// 支付完成，今日头条上报数据
					if(GameSDK.getOkInstance().sendJRTTFlag.equals("1")){
						Util_G.debug("今日头条上报数据--充值成功");
						EventUtils.setPurchase("支付", GameSDK.getOkInstance().coinName, GameSDK.getOkInstance().coinName, GameSDK.getOkInstance().requestAmount, "支付宝支付", "RMB", true, GameSDK.getOkInstance().requestAmount);
					}
					
					if(GameSDK.getOkInstance().sendALHCFlag.equals("1")){
						GismSDK.onEvent(GismEventBuilder.onPayEvent().isPaySuccess(true)
								.payAmount(GameSDK.getOkInstance().requestAmount)
								.contentName(GameSDK.getOkInstance().coinName)
								.payChannelName("北京现在-支付宝")
								.moneyType("RMB")
								.build());
						
						// 阿里汇川，充值成功通知
						Log.i("alhc_action","阿里汇川上报数据-支付");
						GameSDK.reportCostS(mContext,GameSDK.getOkInstance().requestAmount);
					}
					
					tipsMsg.append("交易状态:成功");
					// The game's pay listener gets respMsg. The Tracking report below also needs
					// cpOrderId on the singleton and is skipped unless isTrack is set.
					GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_SUCC,respMsg);
					if(GameSDK.getOkInstance().isTrack){
						Tracking.setPayment(GameSDK.getOkInstance().cpOrderId, "支付宝", "CNY", GameSDK.getOkInstance().requestAmount);
						Util_G.debug("热云SDK上报数据--充值成功");
					}
					
					//关闭支付宝充值界面
					mContext.finish();
				} else if (respCode.equals("02")) {
					tipsMsg.append("交易状态").append(":取消");
					GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_CANCEL,respMsg);
				} else if (respCode.equals("01")) {
					tipsMsg.append("交易状态:失败");
					tipsMsg.append("\n");
					tipsMsg.append("错误码:").append(errorCode);
					tipsMsg.append("原因:" + respMsg);
					GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_FAIL,respMsg);
				} else if (respCode.equals("03")) {
					tipsMsg.append("交易状态:未知");
					tipsMsg.append("\n");
					tipsMsg.append("原因:" + respMsg);
					GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_UNKONW,respMsg);
				} else {
					tipsMsg.append("respCode=").append(respCode)
					.append("\n");
					tipsMsg.append("respMsg=").append(respMsg);
				}
				// Every branch ends with this long toast, success included, where
				// mContext.finish() has already been called.
				Toast.makeText(mContext, "onIpaynowTransResult:" + tipsMsg.toString(), Toast.LENGTH_LONG).show();
			}
		}).pay(payInfo);//请将请求参数传入
	}


	@Override
	public void onFailure(int code, String msg) {
		// An HTTP failure only shows the message, and the game gets no pay result.
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

}
