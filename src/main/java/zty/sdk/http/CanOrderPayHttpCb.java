/*
 * Decides, from the server's answer, whether the player may go on to pay. Result "1" starts the
 * prepared intent. Result "0" with message "forceAuthen" asks for an account upgrade, either
 * through an AuthDialog or by opening BindActivity. Result "0" with any other message shows that
 * message in a TipsDialog, and when sdk.isRealName is true an AuthDialog comes first. A null
 * result, a null message or any other result value does nothing.
 */
package zty.sdk.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import zty.sdk.activity.BindActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.model.OrderPayState;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.Helper;
import zty.sdk.utils.TipsDialog;

/**
 * 判断是否可以充值 考虑实名认证
 *
 */
public class CanOrderPayHttpCb implements HttpCallback<OrderPayState> {
	private Activity mActivity;
	/**
	 * The pay screen intent, started only when the server answers "1".
	 */
	private Intent mIntent;

	public CanOrderPayHttpCb(Activity activity, Intent intent) {
		mActivity = activity;
		mIntent = intent;
	}

	@Override
	public void onSuccess(final OrderPayState object) {
		final GameSDK sdk = GameSDK.getOkInstance();
		if (object.getOrderResult() != null) {
			switch (object.getOrderResult()) {
			case "1":
				mActivity.startActivity(mIntent);
				mActivity.overridePendingTransition(android.R.anim.slide_in_left,android.R.anim.slide_out_right);
				break;
			case "0":
				if (object.getMessage() != null) {
					switch (object.getMessage()) {
					case "forceAuthen":
						// An isauto of 0 gets the in-place AuthDialog. Any other value gets a
						// toast and the BindActivity screen with no transition animation.
						if (sdk.account.getIsauto() == 0) {
							
							// 游戏支付中账号升级 
							AuthDialog authDialog = new AuthDialog(mActivity,
									Helper.getResStyle(mActivity, "dialog"), true,false,new AuthDialog.OnCloseListener() {

										@Override
										public void onClick(Dialog dialog, boolean check) {
											
											// The dialog closes itself only when the listener gets
											// check true; otherwise it stays open.
											if (check) {
												dialog.dismiss();
											}
										}
									});

							authDialog.show();

						} else {
							Toast.makeText(mActivity, "请先完成账号升级和实名认证", Toast.LENGTH_SHORT).show();
							Intent intent = new Intent(mActivity, BindActivity.class);
				
							mActivity.startActivity(intent);
							mActivity.overridePendingTransition(0, 0);
						}
						break;
					default:
						// With isRealName on, the TipsDialog with the server message appears only
						// after the AuthDialog closes with check true. With it off, the TipsDialog
						// shows at once.
						if(sdk.isRealName){
							// 游戏支付中实名认证 
							AuthDialog authDialog = new AuthDialog(mActivity,
									Helper.getResStyle(mActivity, "dialog"), false,false,new AuthDialog.OnCloseListener() {
								@Override
								public void onClick(Dialog dialog, boolean check) {
									
									if (check) {
										dialog.dismiss();
										// object is final so these nested listeners can read its
										// message after onSuccess has returned.
										Log.e("hoban", "msg:"+object.getMessage());
										
										// 尚未实名认证，是否进行实名认证
										TipsDialog tipsDialog = new TipsDialog(mActivity, object.getMessage() ,
												Helper.getResStyle(mActivity, "dialog"), false,
												new TipsDialog.OnCloseListener() {
													
													@Override
													public void onClick(Dialog dialog, boolean check) {
														if (check) {
															dialog.dismiss();
														}
														
													}
												});
										tipsDialog.show();
									}
								}
							});
							authDialog.show();
						}else{
							Log.e("hoban", "msg:"+object.getMessage());
							
							// 尚未实名认证，是否进行实名认证
							TipsDialog tipsDialog = new TipsDialog(mActivity, object.getMessage() ,
									Helper.getResStyle(mActivity, "dialog"), false,
									new TipsDialog.OnCloseListener() {
										
										@Override
										public void onClick(Dialog dialog, boolean check) {
											if (check) {
												dialog.dismiss();
											}
											
										}
									});
							tipsDialog.show();
						}
						break;
					}

				}
				break;

			default:
				break;
			}

		}

	}

	@Override
	public void onFailure(int code, String msg) {
		// On failure the user sees the message, and the pay intent is not started.
		Toast.makeText(mActivity, msg, Toast.LENGTH_SHORT).show();
	}

}
