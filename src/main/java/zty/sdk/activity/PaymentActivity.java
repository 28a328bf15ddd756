/*
 * Shows the current GameSDK order (coin name and amount) with one button per payment method; all
 * buttons use the same onClick. onClick compares the clicked id with each name resolved through
 * Helper.getResId. Server-ordered methods call GameSDK.payOrder with a payway code, a model class
 * and a matching HTTP callback. H5 Alipay opens WebViewActivity on a URL built here. The two
 * WeChat web methods put WebWXPayFrag into an overlay container, and the test method calls
 * testPay. On destroy a cancel is always sent, and GameSDK ignores it once a result has been
 * reported.
 */
package zty.sdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.TextView;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import zty.sdk.fragment.BaseFragment;
import zty.sdk.fragment.WebWXPayFrag;
import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.http.BJNowAlipayOrderInfoHttpCb;
import zty.sdk.http.TestPayInfoHttpCb;
import zty.sdk.http.WeChatOrderInfoNowHttpCb;
import zty.sdk.http.WeChatOrderhyInfoNowHttpCb;
import zty.sdk.http.WeChatOrdertjyInfoNowHttpCb;
import zty.sdk.model.BJNowAlipayOrderInfo;
import zty.sdk.model.WeiXinOrderInfoNow;
import zty.sdk.model.WeiXinOrderhyInfoNow;
import zty.sdk.model.WeiXinOrdertjyInfoNow;
import zty.sdk.model.em.PayInfoEnum;
import zty.sdk.utils.Helper;
import zty.sdk.utils.Util_G;

/**
 * 支付页：显示订单金额和各支付方式，点击后走对应的支付流程
 */
public class PaymentActivity extends FragmentActivity implements View.OnClickListener {

	/**
	 * Each name here must be an id in activity_pay_port, because each one is looked up and given
	 * the listener without a null check.
	 */
	private static final String[] BUTTONS = {"pay_imgback", "pay_nowalipay", "pay_h5alipay", "pay_nowwx",
			"pay_hywx", "pay_tjywx", "pay_bbnwx", "pay_wxofficial", "pay_test"};

	private GameSDK sdk;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sdk = GameSDK.getOkInstance();
		setContentView(Helper.getLayoutId(this, "activity_pay_port"));
		TextView pay_amount_tv = findViewById(Helper.getResId(this, "pay_amount_tv"));
		// requestAmount is a whole number shown with 元, so 6 reads 金额：6元.
		pay_amount_tv.setText("商品：" + sdk.coinName + "\n金额：" + sdk.requestAmount + "元");
		for (String name : BUTTONS) {
			findViewById(Helper.getResId(this, name)).setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Ids are resolved by name on each click. An id that matches no branch does nothing.
		int id = v.getId();
		if (id == Helper.getResId(this, "pay_imgback")) {
			finish();
		} else if (id == Helper.getResId(this, "pay_nowalipay")) {
			Util_G.debug("支付方式：现在支付-支付宝");
			sdk.payOrder("nowalipay", BJNowAlipayOrderInfo.class, new BJNowAlipayOrderInfoHttpCb(this));
		} else if (id == Helper.getResId(this, "pay_h5alipay")) {
			Util_G.debug("支付方式：H5支付宝");
			// The string values are URL-encoded, so a cp order id "a b&c" is sent as a+b%26c.
			// total_fee is an int and needs no encoding.
			String url = Constants.SERVER_URL + "/pay/h5.do?user_id=" + encode(sdk.account.getUsn())
					+ "&total_fee=" + sdk.requestAmount + "&cp_order_id=" + encode(sdk.cpOrderId)
					+ "&game_id=" + encode(sdk.gameId);
			Intent intent = new Intent(this, WebViewActivity.class);
			intent.putExtra("URL", url);
			startActivity(intent);
		} else if (id == Helper.getResId(this, "pay_nowwx")) {
			Util_G.debug("支付方式：现在支付-微信");
			sdk.payOrder("nowwx", WeiXinOrderInfoNow.class, new WeChatOrderInfoNowHttpCb(this));
		} else if (id == Helper.getResId(this, "pay_hywx")) {
			Util_G.debug("支付方式：汇付宝-微信");
			sdk.payOrder("hywx", WeiXinOrderhyInfoNow.class, new WeChatOrderhyInfoNowHttpCb(this));
		} else if (id == Helper.getResId(this, "pay_tjywx")) {
			Util_G.debug("支付方式：拓建源-微信");
			sdk.payOrder("tjywx", WeiXinOrdertjyInfoNow.class, new WeChatOrdertjyInfoNowHttpCb(this));
		} else if (id == Helper.getResId(this, "pay_bbnwx")) {
			Util_G.debug("支付方式：微信H5");
			WebWXPayFrag frag = new WebWXPayFrag();
			// The message is queued on the fragment's handler before the fragment is shown; the
			// official WeChat branch below sends a different code.
			frag.handler.sendEmptyMessage(6);
			startFragment(frag);
		} else if (id == Helper.getResId(this, "pay_wxofficial")) {
			Util_G.debug("支付方式：微信官方");
			WebWXPayFrag frag = new WebWXPayFrag();
			frag.handler.sendEmptyMessage(7);
			startFragment(frag);
		} else if (id == Helper.getResId(this, "pay_test")) {
			Util_G.debug("支付方式：测试支付");
			sdk.testPay(new TestPayInfoHttpCb(this));
		}
	}

	/**
	 * 在支付页上盖一层显示fragment
	 */
	public void startFragment(BaseFragment frag) {
		if (null == frag) {
			return;
		}
		int containerId = Helper.getResId(this, "pay_container");
		// The overlay container is made visible here and is not hidden again in this class.
		findViewById(containerId).setVisibility(View.VISIBLE);
		getSupportFragmentManager().beginTransaction()
				.replace(containerId, frag)
				.commitAllowingStateLoss();
	}

	private static String encode(String value) {
		try {
			// UTF-8 is a charset every JVM must support, so the fallback to the raw value is not
			// expected to run.
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	@Override
	protected void onDestroy() {
		// 没有结果就关闭了支付页算取消；已有结果时GameSDK不再通知
		sdk.notifyPayResult(PayInfoEnum.PayResult.PAY_CANCEL, "");
		super.onDestroy();
	}
}
