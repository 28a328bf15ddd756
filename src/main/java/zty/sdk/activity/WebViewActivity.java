/*
 * Hosts a payment web page whose address comes from the launching intent's "URL" extra, and turns
 * its outcome into an SDK payment result. onCreate reads the address and calls launchWebView,
 * which configures the WebView, shows a progress dialog until a page finishes, and sends every
 * link through shouldOverrideUrlLoading. When a link matches the payment-result page, getPayResult
 * maps its transStatus parameter to a result, reports it, and the activity finishes. The isPay
 * flag ties this to onDestroy: if no result page was reached before the activity is destroyed, a
 * cancel result is reported instead.
 */
package zty.sdk.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.gism.sdk.GismEventBuilder;
import com.gism.sdk.GismSDK;
import com.reyun.tracking.sdk.Tracking;
import com.ss.android.common.lib.EventUtils;

import zty.sdk.game.GameSDK;
import zty.sdk.model.em.PayInfoEnum;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.Util_G;

public class WebViewActivity extends Activity {
	private WebView webView;
	private ProgressDialog mProgressDialog;
	private int openTime = 0;

	/**
	 * Static, so it outlives this instance; if a later launch carries no extras, the previous
	 * address is reused.
	 */
	private static String url ;
	private Activity context;

	/**
	 * Set once the payment-result page is reached; onDestroy reads it to decide whether to report
	 * a cancel.
	 */
	private Boolean isPay;
	@SuppressLint({ "JavascriptInterface", "SetJavaScriptEnabled" })
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(Helper.getLayoutId(WebViewActivity.this, "wks_layout_web_view"));
		webView = this.findViewById(Helper.getResId(WebViewActivity.this, "webView"));

		openTime = 1;
		context =this;
		isPay = false;

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
		    url = bundle.getString("URL");
		}

		// With no address the activity finishes at once, and since isPay is still false, onDestroy
		// then reports a cancel.
		if(StringUtil.isEmpty(url)){
			finish();
		}else{
			launchWebView(url);
		}
	}
	private void launchWebView(final String url) {
		showProgressDialog();
		webView.getSettings().setDefaultTextEncodingName("UTF-8");
		webView.getSettings().setJavaScriptEnabled(true);
		webView.getSettings().setAllowFileAccess(true);
		webView.getSettings().setBuiltInZoomControls(true);
		webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
		webView.getSettings().setSavePassword(false);
		webView.getSettings().setDomStorageEnabled(true);
		webView.getSettings().setGeolocationEnabled(true);

		// Loading is posted to the view's queue, so it runs after onCreate returns and after the
		// clients below have been installed in this same call.
		webView.post(new Runnable() {
			@Override
			public void run() {
				webView.loadUrl(url);
				Util_G.debug_i("", "webView.post() url: " + url);
			}
		});

		webView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String title) {
				super.onReceivedTitle(view, title);
				Util_G.debug_i("", "onReceivedTitle() title: " + title);
			}
		});

		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				// Links to another app are parsed into an intent; clearing the component lets the
				// system pick the handler, and a parse or launch failure shows a toast instead of
				// crashing.
				if (url.contains("platformapi/startApp")) {
					try {
						Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
						intent.addCategory(Intent.CATEGORY_BROWSABLE);
						intent.setComponent(null);
						startActivity(intent);
					} catch (Exception e) {
						Toast.makeText(context, "跳转支付宝失败", Toast.LENGTH_LONG).show();
					}
				} else if (url.contains("https://sdk.example/sdk/payResult/payRet.jsp")) {
					view.loadUrl(url);
					isPay =true;
					getPayResult(url);
					finish();
				} else {
					view.loadUrl(url);
				}
				Util_G.debug_i("", "shouldOverrideUrlLoading() url: " + url);
				// Always true, because each branch either hands the link to another app or loads
				// it into this view itself.
				return true;
			}
			@Override
			public void onPageFinished(WebView view, String url) {
				super.onPageFinished(view, url);
				Util_G.debug_i("", "onPageFinished() url: " + url);
				// Dismisses the dialog opened in launchWebView; the helper checks whether it is
				// showing, so later page loads change nothing.
				WebViewActivity.this.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						dismissProgressDialog();
					}
				});	
			}
			@Override
			public void onPageStarted(WebView view, String url, Bitmap favicon) {
				super.onPageStarted(view, url, favicon);
				Util_G.debug_i("", "onPageStarted() url: " + url);
			}
			public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
				System.out.println("BrowserActivity onReceivedError()  failingUrl: " + failingUrl + "  description: " + description);
			}			
		});
		// Downloads are not handled here; the link is passed to whatever app handles ACTION_VIEW
		// for it.
		webView.setDownloadListener(new DownloadListener() { 
			public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) { 
				Uri uri = Uri.parse(url); 
				Intent intent = new Intent(Intent.ACTION_VIEW, uri); 
				startActivity(intent);
			} 
		});
	}
	/**
	 * 根据交易结果选择如何操作
	 */
	private void getPayResult(String url) {
		// Reads transStatus from the query; for example a result link ending in ?transStatus=A002
		// appends the failure text and reports PAY_FAIL. A001 is the only code that reports
		// PAY_SUCC, while A003, A004, A005, a missing parameter or any other value all report
		// PAY_UNKONW.
		Uri uri = Uri.parse(url);
		String status = uri.getQueryParameter("transStatus");

		StringBuilder sb = new StringBuilder();
		if ("A001".equals(status)) {
			// Each analytics report below is sent only when its flag on the SDK instance is the
			// string "1", using the amount and coin name the SDK holds for the pending order.
			if(GameSDK.getOkInstance().sendJRTTFlag.equals("1")){
				Util_G.debug("今日头条上报数据--支付成功");
				EventUtils.setPurchase("支付", GameSDK.getOkInstance().coinName, GameSDK.getOkInstance().coinName, GameSDK.getOkInstance().requestAmount, "支付宝支付", "RMB", true,GameSDK.getOkInstance().requestAmount);
			}
			if(GameSDK.getOkInstance().sendALHCFlag.equals("1")){
				GismSDK.onEvent(GismEventBuilder.onPayEvent()
												.isPaySuccess(true)
												.payAmount(GameSDK.getOkInstance().requestAmount)
												.contentName(GameSDK.getOkInstance().coinName)
												.payChannelName("现在H5-支付宝")
												.moneyType("RMB")
												.build());
				Log.i("alhc_action", "阿里汇川上报数据-支付");
				GameSDK.reportCostS(this, GameSDK.getOkInstance().requestAmount);
			}
			
			sb.append("交易状态:成功");
			if (GameSDK.getOkInstance().isTrack) {
				Tracking.setPayment(GameSDK.getOkInstance().cpOrderId, "支付宝", "CNY",
						GameSDK.getOkInstance().requestAmount);
				Util_G.debug("热云SDK上报数据--充值成功");
			}
			GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_SUCC, "");
		} else if ("A002".equals(status)) {
			sb.append("交易状态:失败");
			GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_FAIL, "");
		} else if ("A003".equals(status)) {
			sb.append("交易状态:未知");
			GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_UNKONW, "");
		}else if ("A004".equals(status)) {
			sb.append("交易状态:订单受理成功");
			GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_UNKONW, "");
		}else if ("A005".equals(status)) {
			sb.append("交易状态:订单受理失败");
			GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_UNKONW, "");
		} else {
			sb.append("交易状态:异常");
			GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_UNKONW, "");
		}

		// Exactly one branch above appended text, so the toast shows a single status line.
		Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();
	}

	/**
	 * The dialog is created lazily once and reused; show is skipped if it is already on screen.
	 */
	private void showProgressDialog() {
		if (mProgressDialog == null) {
			mProgressDialog = new ProgressDialog(this);
			mProgressDialog.setIndeterminate(true);
			mProgressDialog.setMessage("请稍候.....");
		}
		if (!mProgressDialog.isShowing()) {
			mProgressDialog.show();
		}
	}
	public void dismissProgressDialog() {
		if (mProgressDialog != null) {
			if (mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		}
	}
	@Override
	protected void onDestroy() {
		Log.e("sdk_web", "Web onDestroy()");
		// No result page was seen, so closing the page any other way counts as a cancellation.
		if(!isPay){
			StringBuilder sb = new StringBuilder();
			sb.append("交易状态:取消");
			GameSDK.getOkInstance().notifyPayResult(PayInfoEnum.PayResult.PAY_CANCEL, "");
			Toast.makeText(context, sb.toString(), Toast.LENGTH_LONG).show();

		}
		if (null != webView) {
			// A failure while destroying the view is only printed, so super.onDestroy still runs.
			try {
				webView.destroy();
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		super.onDestroy();
	}
}
