/*
 * Keeps all SDK state in one lazily created instance: manifest configuration, the stored account,
 * the current order, the login and pay listeners and the online-time timer. initSDK must run
 * first. It sets the activity and application context that Login, makeToast and the
 * SharedPreferences account store need, then requests permissions and opens LoginActivity on every
 * outcome except a denial. A login ends in notifyLoginSuccess. startPay records the order and
 * checks it with the server. notifyPayResult then passes one result per order to the game. Every
 * request starts with game_id, packet_id and device_id from params.
 */
package zty.sdk.game;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.tapsdk.bootstrap.TapBootstrap;
import com.tapsdk.bootstrap.TapUser;
import com.tapsdk.moment.TapMoment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import zty.sdk.activity.LoginActivity;
import zty.sdk.activity.PaymentActivity;
import zty.sdk.em.AgeEnum;
import zty.sdk.em.ScreenEnum;
import zty.sdk.http.CanOrderPayHttpCb;
import zty.sdk.http.HttpCallback;
import zty.sdk.http.HttpRequest;
import zty.sdk.http.LoginHttpCb;
import zty.sdk.http.RealNameLoginHttpCb;
import zty.sdk.http.RegisterHttpCb;
import zty.sdk.http.ResponseParser;
import zty.sdk.http.SubCardHttpCb;
import zty.sdk.http.OnlineTimeHttpCb;
import zty.sdk.listener.ChangeUsnListener;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;
import zty.sdk.listener.GameSDKLoginListener;
import zty.sdk.listener.GameSDKPayResultListener;
import zty.sdk.listener.GameSDKStoreListener;
import zty.sdk.listener.GameSDKTapMomentListener;
import zty.sdk.listener.GameSDKTapNoticeListener;
import zty.sdk.listener.LoginListener;
import zty.sdk.listener.RealNameListener;
import zty.sdk.listener.RegisterListener;
import zty.sdk.listener.SubCardListener;
import zty.sdk.listener.TapTapLoginListener;
import zty.sdk.model.NativeAccountInfor;
import zty.sdk.model.OnlineTime;
import zty.sdk.model.OrderPayState;
import zty.sdk.model.PageInfo;
import zty.sdk.model.PayResultInfo;
import zty.sdk.model.StoreInfo;
import zty.sdk.model.TestPayInfo;
import zty.sdk.model.UserInfo;
import zty.sdk.model.em.PayInfoEnum;
import zty.sdk.model.subCardInfo;
import zty.sdk.paeser.CardInfoParser;
import zty.sdk.paeser.JsonParser;
import zty.sdk.paeser.OnlineTimeParser;
import zty.sdk.paeser.TestPayInfoParser;
import zty.sdk.permissions.PermissionListener;
import zty.sdk.permissions.PermissionUtil;
import zty.sdk.utils.AppUtils;
import zty.sdk.utils.DialogUtil;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.TipsDialog1;
import zty.sdk.utils.Util_G;

/**
 * SDK入口：登录、切换账号、退出、云存档、支付、TapTap 动态和防沉迷在线时长。
 * The game calls the static methods; the SDK pages share the one instance from getOkInstance().
 */
public class GameSDK {

	/**
	 * Created by the first getOkInstance call and kept for the life of the process.
	 */
	private static GameSDK instance;

	/**
	 * 在线时长查询间隔
	 */
	private static final int ONLINE_INTERVAL = 5 * 60 * 1000;
	/**
	 * The account is stored as one fastjson string under SP_ACCOUNT in this preferences file.
	 */
	private static final String SP_NAME = "zty_sdk";
	private static final String SP_ACCOUNT = "account";

	/**
	 * Null when nothing is saved. usn() then returns "", and pages that read the account directly
	 * need it set.
	 */
	public NativeAccountInfor account;
	/**
	 * Passes the page type, name, password and error flag between the login fragments.
	 */
	public PageInfo info = new PageInfo();
	/**
	 * The login or register request in flight, or null once it ends.
	 */
	public HttpRequest<?> mRequest;
	public UserInfo userInfo;

	// 配置（AndroidManifest meta-data）
	public String gameId = "";
	public String packetId = "";
	public String aid = "";
	public String gameName = "";
	public String deviceId = "";
	public String is_logo = "";
	public String sendJRTTFlag = "";
	public String sendALHCFlag = "";
	public boolean isTrack = false;

	public boolean isShowChangeAcc = false;
	public String isHoverFlag;
	public String isReportReg;
	public String noturl;
	public boolean isFirstIn = true;
	public boolean isBuoyChange = false;
	/**
	 * Set by a TapTap login. changeUsn then logs out of TapBootstrap and clears it.
	 */
	public boolean isTapTap = false;

	// 实名认证、防沉迷
	public boolean is_show = false;
	public boolean isForceAuthen = false;
	public boolean isRealAuthorization = false;
	public boolean isRealName = false;
	public boolean isChild = false;
	public String authHeadMsg;
	public boolean canLogin = true;
	public boolean isWarningShow = false;

	// 当前订单（startPay 传入）
	public String serverId;
	public int level;
	public String cpOrderId;
	/**
	 * Read as an int from the order. It is sent as the amount string and shown with 元 on the
	 * payment page.
	 */
	public int requestAmount;
	public int ratio;
	public String coinName;
	public String cp_verify_host;

	/**
	 * The game's activity: the login pages start from it and the online-time dialogs show on it.
	 */
	private Activity mActivity;
	private Context mContext;
	private GameSDKLoginListener loginListener;
	private GameSDKPayResultListener payResultListener;
	/**
	 * Set by the first pay result after startPay, so the game hears once per order.
	 */
	private boolean payNotified = true;
	/**
	 * Set only through setLoginedSign. It gates the timer in onResume, the store calls and
	 * ChangeUsn.
	 */
	private boolean isLogined = false;
	private GameSDKTapMomentListener tapMomentListener;
	private GameSDKTapNoticeListener tapNoticeListener;
	/**
	 * Bound to the main looper, so onlineTask runs on the UI thread.
	 */
	private final Handler timerHandler = new Handler(Looper.getMainLooper());
	/**
	 * Seconds counted by the online timer since the last login.
	 */
	private int onlineSeconds = 0;

	/**
	 * Each run adds 300 seconds, sends the running total and schedules itself again. The third run
	 * after a login therefore sends online_time 900.
	 */
	private final Runnable onlineTask = new Runnable() {
		@Override
		public void run() {
			// 5 * 60 * 1000 ms divided by 1000 gives 300 seconds per run.
			onlineSeconds += ONLINE_INTERVAL / 1000;
			new HttpRequest<OnlineTime>("/user/onlineTime.do",
					params("usn", usn(), "online_time", String.valueOf(onlineSeconds)),
					new OnlineTimeParser(), new OnlineTimeHttpCb(mActivity)).start();
			// Rescheduling here keeps the task repeating until stopTimer removes it.
			timerHandler.postDelayed(this, ONLINE_INTERVAL);
		}
	};

	public static GameSDK getOkInstance() {
		if (instance == null) {
			instance = new GameSDK();
		}
		return instance;
	}

	/**
	 * 初始化SDK：先申请权限，然后打开登录页。showLogin and the age hint are accepted for the
	 * game's calls; the login page opens in every case.
	 */
	public static void initSDK(final Activity activity, GameSDKLoginListener listener, boolean showLogin,
			boolean showChangeAcc, AgeEnum.AGEHINT ageHint) {
		final GameSDK sdk = getOkInstance();
		// Kept for Login and the online-time callbacks. onResume replaces it with the game's
		// current activity.
		sdk.mActivity = activity;
		// The application context backs toasts and the account preferences, so they do not depend
		// on the activity staying alive.
		sdk.mContext = activity.getApplicationContext();
		sdk.loginListener = listener;
		sdk.isShowChangeAcc = showChangeAcc;
		sdk.isFirstIn = true;
		sdk.gameId = AppUtils.getMetaData(activity, "ZTY_GAME_ID");
		sdk.packetId = AppUtils.getMetaData(activity, "ZTY_PACKET_ID");
		sdk.aid = AppUtils.getMetaData(activity, "ZTY_AID");
		sdk.is_logo = AppUtils.getMetaData(activity, "ZTY_IS_LOGO");
		sdk.sendJRTTFlag = AppUtils.getMetaData(activity, "ZTY_JRTT");
		sdk.sendALHCFlag = AppUtils.getMetaData(activity, "ZTY_ALHC");
		// Only the exact value "1" turns tracking on.
		sdk.isTrack = "1".equals(AppUtils.getMetaData(activity, "ZTY_TRACK"));
		sdk.gameName = AppUtils.getAppName(activity);
		String androidId = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
		// A null Android ID becomes "", so the device_id parameter is never null.
		sdk.deviceId = androidId == null ? "" : androidId;
		// loadLoginAccount reads preferences through mContext, so it must come after mContext is
		// set above.
		sdk.account = sdk.loadLoginAccount();
		Util_G.debug("SDK初始化 game_id=" + sdk.gameId + " packet_id=" + sdk.packetId);

		// The listener is registered before startRequestPermissions so it is in place for the
		// result.
		PermissionUtil.getInstance().initPermissionUtil(new PermissionListener() {
			@Override
			public void PermissionGranted() {
				openLogin(activity);
			}

			@Override
			public void PermissionCanceled(int requestCode) {
				openLogin(activity);
			}

			@Override
			public void PermissionDenied(int requestCode, List<String> permissions) {
				// The settings dialog is showing: its buttons decide what follows.
				Util_G.debug("权限被拒绝：" + permissions);
			}

			@Override
			public void PermissionQuit() {
				openLogin(activity);
			}
		});
		// Login opens from the listener once the permission step ends, not here.
		PermissionUtil.getInstance().startRequestPermissions(activity);
	}

	/**
	 * Opens the login pages for a new login; the one before it, if any, ends here.
	 */
	private static void openLogin(Activity activity) {
		GameSDK sdk = getOkInstance();
		// Stopping the timer and clearing the login ends the old session's time reports.
		// LoginActivity's onDestroy then sends a cancel unless the new login succeeds.
		sdk.stopTimer();
		sdk.setLoginedSign(false);
		activity.startActivity(new Intent(activity, LoginActivity.class));
	}

	public static void Login(GameSDKLoginListener listener) {
		GameSDK sdk = getOkInstance();
		sdk.loginListener = listener;
		// Uses the stored activity, which initSDK or onResume must have set.
		openLogin(sdk.mActivity);
	}

	public static void ChangeLogin(Activity activity) {
		openLogin(activity);
	}

	/**
	 * 切换账号：结束当前登录。With showDialog the player confirms first, and the flag also
	 * becomes isBuoyChange, so the WeChat entry then offers the stored account instead of logging
	 * in with it.
	 */
	public static void ChangeUsn(Activity activity, final ChangeUsnListener listener, final boolean showDialog) {
		final GameSDK sdk = getOkInstance();
		// Without a login, the listener gets false at once and no dialog is shown.
		if (!sdk.isLogined) {
			listener.changeUsnSucc(false);
			return;
		}
		if (showDialog) {
			new TipsDialog1(activity, "确定要切换账号吗？", "确定", "取消", Helper.getResStyle(activity, "dialog"), true,
					new TipsDialog1.OnSubmitListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							dialog.dismiss();
							// Only the confirm button reaches changeUsn. The cancel button below
							// only closes the dialog, and the listener is not called.
							sdk.changeUsn(true, listener);
						}
					}, new TipsDialog1.OnCancelListener() {
						@Override
						public void onClick(Dialog dialog, boolean confirm) {
							dialog.dismiss();
						}
					}).show();
		} else {
			sdk.changeUsn(false, listener);
		}
	}

	private void changeUsn(boolean buoyChange, ChangeUsnListener listener) {
		// The session ends first (timer, login flag, TapTap session), then the flag is recorded
		// and the listener hears success.
		stopTimer();
		setLoginedSign(false);
		if (isTapTap) {
			TapBootstrap.logout();
			isTapTap = false;
		}
		isBuoyChange = buoyChange;
		Util_G.debug("账号已注销，切换账号");
		listener.changeUsnSucc(true);
	}

	/**
	 * 退出游戏确认框
	 */
	public static void exitGame(Activity activity, final ExitListener exitListener, final ExitQuitListener quitListener,
			final Object val) {
		// Confirm passes val to onExit and cancel passes it to onExitQuit. Either button closes
		// the dialog first.
		new TipsDialog1(activity, "确定要退出游戏吗？", "退出", "取消", Helper.getResStyle(activity, "dialog"), false,
				new TipsDialog1.OnSubmitListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						dialog.dismiss();
						exitListener.onExit(val);
					}
				}, new TipsDialog1.OnCancelListener() {
					@Override
					public void onClick(Dialog dialog, boolean confirm) {
						dialog.dismiss();
						quitListener.onExitQuit(val);
					}
				}).show();
	}

	/**
	 * 上传云存档：每个文件以名称和文本内容上传到当前账号下
	 */
	public static void UploadStore(String[] paths, GameSDKStoreListener listener) {
		GameSDK sdk = getOkInstance();
		if (!sdk.isLogined) {
			listener.onStoreFailed("请先登录");
			return;
		}
		JSONArray files = new JSONArray();
		// Each file is sent as its bare name plus its UTF-8 text. The first read failure reports
		// that path and stops before any request. An empty paths array uploads an empty list.
		for (String path : paths) {
			File file = new File(path);
			JSONObject item = new JSONObject();
			item.put("name", file.getName());
			try {
				item.put("data", readText(file));
			} catch (IOException e) {
				listener.onStoreFailed("存档文件读取失败：" + path);
				return;
			}
			files.add(item);
		}
		// All files go in one request as a JSON array under files_data.
		new HttpRequest<StoreInfo>("/store/upload.do", sdk.params("usn", sdk.usn(), "files_data", files.toJSONString()),
				new JsonParser<StoreInfo>(StoreInfo.class), storeCallback(listener)).start();
	}

	/**
	 * 读取云存档
	 */
	public static void ReloadStore(GameSDKStoreListener listener) {
		GameSDK sdk = getOkInstance();
		if (!sdk.isLogined) {
			listener.onStoreFailed("请先登录");
			return;
		}
		new HttpRequest<StoreInfo>("/store/reload.do", sdk.params("usn", sdk.usn()),
				new JsonParser<StoreInfo>(StoreInfo.class), storeCallback(listener)).start();
	}

	private static HttpCallback<StoreInfo> storeCallback(final GameSDKStoreListener listener) {
		return new HttpCallback<StoreInfo>() {
			@Override
			public void onSuccess(StoreInfo object) {
				// Only a result of "1" counts as success. Any other value, null included, reports
				// the server message as a failure.
				if ("1".equals(object.getResult())) {
					listener.onStoreSucess(object);
				} else {
					listener.onStoreFailed(object.getMessage());
				}
			}

			@Override
			public void onFailure(int code, String msg) {
				listener.onStoreFailed(msg);
			}
		};
	}

	private static String readText(File file) throws IOException {
		// The whole file is read into memory in 4 KB chunks, and the finally block closes the
		// stream on success and on failure.
		FileInputStream in = new FileInputStream(file);
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buf = new byte[4096];
			int n;
			while ((n = in.read(buf)) != -1) {
				out.write(buf, 0, n);
			}
			return out.toString("UTF-8");
		} finally {
			in.close();
		}
	}

	/**
	 * 支付：记下订单，先问服务器能否充值，可以时打开支付页。The keys are those the game's
	 * startPay puts in the JSON, cpOderId spelled as it is sent.
	 */
	public static void startPay(Activity activity, org.json.JSONObject order, GameSDKPayResultListener listener) {
		GameSDK sdk = getOkInstance();
		sdk.payResultListener = listener;
		// Clearing the flag allows exactly one result for this order to reach the game.
		sdk.payNotified = false;
		sdk.serverId = order.optString("serverId");
		sdk.level = order.optInt("level");
		// optString and optInt give "" and 0 for missing keys. {"cpOderId":"A1","requestAmount":6}
		// sets cpOrderId "A1" and requestAmount 6, with ratio 0 and coinName "".
		sdk.cpOrderId = order.optString("cpOderId");
		sdk.requestAmount = order.optInt("requestAmount");
		sdk.ratio = order.optInt("ratio");
		sdk.coinName = order.optString("coinName");
		sdk.cp_verify_host = order.optString("verifyHost");
		Intent intent = new Intent(activity, PaymentActivity.class);
		// The payment-page intent goes to the canOrderPay callback instead of being started here.
		new HttpRequest<OrderPayState>("/pay/canOrderPay.do",
				sdk.params("usn", sdk.usn(), "amount", String.valueOf(sdk.requestAmount)),
				new JsonParser<OrderPayState>(OrderPayState.class), new CanOrderPayHttpCb(activity, intent)).start();
	}

	/**
	 * 打开TapTap动态
	 */
	public static void openTapMoment(ScreenEnum.ORIENTATION orientation, GameSDKTapMomentListener listener) {
		GameSDK sdk = getOkInstance();
		sdk.tapMomentListener = listener;
		// The shared callback is set again on every call, so it is in place before TapMoment.open.
		sdk.listenTapMoment();
		int tapOrientation;
		// Enum values not listed below map to TapMoment's default orientation.
		switch (orientation) {
			case LANDSCAPE:
				tapOrientation = TapMoment.ORIENTATION_LANDSCAPE;
				break;
			case PORTRAIT:
				tapOrientation = TapMoment.ORIENTATION_PORTRAIT;
				break;
			case SENSOR:
				tapOrientation = TapMoment.ORIENTATION_SENSOR;
				break;
			default:
				tapOrientation = TapMoment.ORIENTATION_DEFAULT;
				break;
		}
		TapMoment.open(tapOrientation);
	}

	/**
	 * 获取TapTap动态的新通知数
	 */
	public static void fetchTapNotification(GameSDKTapNoticeListener listener) {
		GameSDK sdk = getOkInstance();
		sdk.tapNoticeListener = listener;
		sdk.listenTapMoment();
		TapMoment.fetchNotification();
	}

	/**
	 * One callback serves both calls, so an open and a notice fetch in flight do not replace each
	 * other's listener.
	 */
	private void listenTapMoment() {
		TapMoment.setCallback(new TapMoment.TapMomentCallback() {
			@Override
			public void onCallback(int code, String msg) {
				Util_G.debug("TapTap动态回调：" + code + " " + msg);
				// Each code is forwarded only when its listener is set. Any other code is only
				// logged.
				if (code == TapMoment.CALLBACK_CODE_MOMENT_APPEAR && tapMomentListener != null) {
					tapMomentListener.onMomentOpen();
				} else if (code == TapMoment.CALLBACK_CODE_MOMENT_DISAPPEAR && tapMomentListener != null) {
					tapMomentListener.onMomentClose();
				} else if (code == TapMoment.CALLBACK_CODE_GET_NOTICE_SUCCESS && tapNoticeListener != null) {
					tapNoticeListener.onNoticeSucess(msg);
				} else if (code == TapMoment.CALLBACK_CODE_GET_NOTICE_FAIL && tapNoticeListener != null) {
					tapNoticeListener.onNoticeFailed();
				}
			}
		});
	}

	public static void onResume(Activity activity) {
		GameSDK sdk = getOkInstance();
		sdk.mActivity = activity;
		// startTimer restarts the full interval. Pausing four minutes into a period means the next
		// report comes five minutes after resume.
		if (sdk.isLogined) {
			sdk.startTimer();
		}
	}

	public static void onPause(Activity activity) {
		// Stopping on pause keeps time in the background out of the count.
		getOkInstance().stopTimer();
	}

	/**
	 * n 位随机数字
	 */
	public static String getNo(int n) {
		Random random = new Random();
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < n; i++) {
			// Each digit is drawn on its own from 0 to 9, so leading zeros can occur, such as
			// "0371" for n = 4. An n of 0 or less gives "".
			sb.append(random.nextInt(10));
		}
		return sb.toString();
	}

	/**
	 * 上报充值金额
	 */
	public static void reportCostS(Context context, int amount) {
		GameSDK sdk = getOkInstance();
		// The reply is only logged, and nothing is reported back to the caller.
		new HttpRequest<JSONObject>("/pay/reportCost.do", sdk.params("usn", sdk.usn(), "amount", String.valueOf(amount)),
				new JsonParser<JSONObject>(JSONObject.class), new HttpCallback<JSONObject>() {
					@Override
					public void onSuccess(JSONObject object) {
						Util_G.debug("充值金额上报：" + object);
					}

					@Override
					public void onFailure(int code, String msg) {
						Util_G.debug("充值金额上报失败：" + msg);
					}
				}).start();
	}

	public void login(String usn, String psd, LoginListener listener, Activity activity, boolean autoFlag) {
		if (autoFlag) {
			// The progress dialog is shown only for autoFlag and is not dismissed in this method.
			DialogUtil.showProgressDialog(activity, "正在登录...");
		}
		keepRequest("/user/login.do", params("usn", usn, "psd", psd), new JsonParser<UserInfo>(UserInfo.class),
				new LoginHttpCb(listener));
	}

	public void register(String usn, String psd, RegisterListener listener, Activity activity, boolean isAuto) {
		// is_auto is sent as "1" for a generated account and "0" for a typed one.
		keepRequest("/user/register.do", params("usn", usn, "psd", psd, "is_auto", isAuto ? "1" : "0"),
				new JsonParser<UserInfo>(UserInfo.class), new RegisterHttpCb(listener));
	}

	/**
	 * Login and register stay in mRequest until they end, so the page can cancel them.
	 */
	private <T> void keepRequest(String path, Map<String, String> params, ResponseParser<T> parser,
			final HttpCallback<T> callback) {
		// The inner callback needs its own request, which exists only after construction. This
		// one-slot array is filled in afterwards.
		final HttpRequest<?>[] self = new HttpRequest<?>[1];
		HttpRequest<T> request = new HttpRequest<T>(path, params, parser, new HttpCallback<T>() {
			@Override
			public void onSuccess(T object) {
				// mRequest is cleared only while it still holds this request. If A starts, then B,
				// and A ends, mRequest stays B.
				if (mRequest == self[0]) {
					mRequest = null;
				}
				callback.onSuccess(object);
			}

			@Override
			public void onFailure(int code, String msg) {
				if (mRequest == self[0]) {
					mRequest = null;
				}
				callback.onFailure(code, msg);
			}
		});
		// self is filled and mRequest set before start, so a finishing callback always finds its
		// own request to compare.
		self[0] = request;
		mRequest = request;
		request.start();
	}

	/**
	 * 游客账号升级为正式账号；成功时本地账号改为新账号名和密码
	 */
	public void bind(final String newUsn, final String newPsd, final LoginListener listener, Activity activity) {
		// The current usn and the stored password identify the account, so account must be set
		// before bind is called.
		new HttpRequest<UserInfo>("/user/bind.do",
				params("usn", usn(), "psd", account.getPsd(), "new_usn", newUsn, "new_psd", newPsd),
				new JsonParser<UserInfo>(UserInfo.class), new HttpCallback<UserInfo>() {
					@Override
					public void onSuccess(UserInfo object) {
						if (object.getResult() == 1) {
							// The usn is kept. update_username takes the new name, which
							// QStartFrag shows, and isauto drops to 0.
							account.setUpdate_username(newUsn);
							account.setPsd(newPsd);
							account.setIsauto(0);
							saveLoginAccount(account);
							listener.onLoginSuccess(object);
						} else {
							// The server's result code is passed on as the error code.
							listener.onFailure(object.getResult(), object.getMessage());
						}
					}

					@Override
					public void onFailure(int code, String msg) {
						listener.onFailure(code, msg);
					}
				}).start();
	}

	/**
	 * TapTap登录，再用TapTap账号登录SDK服务器并保存账号
	 */
	public void taptapLogin(final TapTapLoginListener listener) {
		// TapTap login comes first. Only its user id and nickname then log in to the SDK server.
		TapBootstrap.login(mActivity, new TapBootstrap.LoginCallback() {
			@Override
			public void onLoginSuccess(TapUser user) {
				new HttpRequest<UserInfo>("/user/tapLogin.do",
						params("tap_id", user.getObjectId(), "tap_name", user.getNickname()),
						new JsonParser<UserInfo>(UserInfo.class), new LoginHttpCb(new LoginListener() {
							@Override
							public void onLoginSuccess(UserInfo info) {
								// On success the order is: TapTap flag, saved account, page
								// listener, login flag, then the game is notified.
								isTapTap = true;
								NativeAccountInfor infor = new NativeAccountInfor();
								infor.setUsn(info.getLoginAccount());
								infor.setIsauto(info.getIsAuto());
								infor.setBstatus(info.getB_status());
								infor.setPnum(info.getPnum());
								infor.setVip_level(Integer.toString(info.getVip_level()));
								infor.setUserid(String.valueOf(info.getUserId()));
								infor.setUpdate_username(info.getUPDATE_LOGIN_ACCOUNT());
								saveLoginAccount(infor);
								listener.onLoginSucess();
								setLoginedSign(true);
								notifyLoginSuccess(info.getTimestamp(), info.getLoginAccount(), info.getUserId(),
										info.getSign());
							}

							@Override
							public void onFailure(int erroCode, String message) {
								makeToast(message);
								// A failed SDK login also ends the TapTap session, so the two
								// logins stay in step.
								TapBootstrap.logout();
								listener.onLoginFail();
							}
						})).start();
			}

			@Override
			public void onLoginError(String message) {
				makeToast(message);
				listener.onLoginFail();
			}
		});
	}

	/**
	 * 查询实名认证状态；usn 为空时查当前账号
	 */
	public void isRealName(String usn, Activity activity, RealNameListener listener) {
		// Only null falls back to the current account. An empty string is sent as it is.
		new HttpRequest<zty.sdk.http.CardInfo>("/realName/query.do", params("usn", usn == null ? usn() : usn),
				new CardInfoParser(), new RealNameLoginHttpCb(activity, listener)).start();
	}

	/**
	 * 提交实名认证
	 */
	public void subCard(String name, String card, String usn, String gameId, boolean isLogin,
			SubCardListener listener, Activity activity) {
		Map<String, String> params = params("usn", usn, "name", name, "card", card, "is_login", isLogin ? "1" : "0");
		// params already holds the configured game_id. This put replaces that value in place with
		// the given one.
		params.put("game_id", gameId);
		new HttpRequest<subCardInfo>("/realName/submit.do", params, new JsonParser<subCardInfo>(subCardInfo.class),
				new SubCardHttpCb(listener, activity)).start();
	}

	/**
	 * 按支付方式下单：nowalipay、nowwx、hywx、tjywx
	 */
	public <T> void payOrder(String payway, Class<T> model, HttpCallback<T> callback) {
		// Carries the order fields from startPay. Before any startPay these are null or 0.
		new HttpRequest<T>("/pay/order.do", params("usn", usn(), "payway", payway, "amount",
				String.valueOf(requestAmount), "cp_order_id", cpOrderId, "coin_name", coinName, "server_id", serverId),
				new JsonParser<T>(model), callback).start();
	}

	/**
	 * 模拟支付
	 */
	public void testPay(HttpCallback<TestPayInfo> callback) {
		new HttpRequest<TestPayInfo>("/pay/testPay.do", params("usn", usn(), "amount", String.valueOf(requestAmount),
				"cp_order_id", cpOrderId), new TestPayInfoParser(), callback).start();
	}

	/**
	 * 开始（或重新开始）在线时长计时，每个间隔向服务器查询一次
	 */
	public void startTimer() {
		// Removing first keeps at most one pending run, so repeated calls do not speed up the
		// reports.
		timerHandler.removeCallbacks(onlineTask);
		timerHandler.postDelayed(onlineTask, ONLINE_INTERVAL);
	}

	public void stopTimer() {
		timerHandler.removeCallbacks(onlineTask);
	}

	public void refreshOnlineTime(String isMan, String onlineTime) {
		// Only logs the values, and no state changes.
		Util_G.debug("在线时长：" + onlineTime + " 认证状态：" + isMan);
	}

	public void saveLoginAccount(NativeAccountInfor infor) {
		// The in-memory account is replaced at once. apply writes the preferences in the
		// background.
		account = infor;
		mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE).edit()
				.putString(SP_ACCOUNT, JSON.toJSONString(infor)).apply();
	}

	private NativeAccountInfor loadLoginAccount() {
		SharedPreferences sp = mContext.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		String json = sp.getString(SP_ACCOUNT, null);
		// With no saved entry, account stays null.
		return json == null ? null : JSON.parseObject(json, NativeAccountInfor.class);
	}

	public void setLoginedSign(boolean logined) {
		isLogined = logined;
	}

	public boolean isLogined() {
		return isLogined;
	}

	/**
	 * Tells the game: usn is the user id, nickname the login account, pay the VIP level and token
	 * the sign.
	 */
	public void notifyLoginSuccess(long timestamp, String loginAccount, int userId, String sign) {
		// Resetting the count makes the online time start from this login.
		onlineSeconds = 0;
		Util_G.debug("登录成功：" + loginAccount + " timestamp=" + timestamp);
		if (loginListener != null) {
			// The user id is sent as a decimal string. The VIP level is 0 while userInfo is null.
			loginListener.onLoginSucess(String.valueOf(userId), loginAccount,
					userInfo == null ? 0 : userInfo.getVip_level(), sign);
		}
	}

	public void notifyLoginCancel() {
		Util_G.debug("登录取消");
		if (loginListener != null) {
			loginListener.onLoginCancelled();
		}
	}

	public void notifyLogoutSuccess() {
		// Logging out also stops the timer and clears the login flag before the game is told.
		stopTimer();
		setLoginedSign(false);
		if (loginListener != null) {
			loginListener.onLogoutSucess();
		}
	}

	/**
	 * Only the first result after startPay reaches the game; an empty message becomes the
	 * result's own text.
	 */
	public void notifyPayResult(PayInfoEnum.PayResult result, String msg) {
		// With no listener the method returns before setting the flag, so a later listener could
		// still get the result.
		if (payNotified || payResultListener == null) {
			return;
		}
		payNotified = true;
		PayResultInfo info = new PayResultInfo();
		info.retCode = result.code;
		// An empty message takes the result's own text, so PAY_CANCEL with "" reports PAY_CANCEL's
		// msg.
		info.retMsg = StringUtil.isEmpty(msg) ? result.msg : msg;
		Util_G.debug("支付结果：" + info.retCode + " " + info.retMsg);
		payResultListener.onPayResult(info);
	}

	public void makeToast(String msg) {
		// Uses the application context set in initSDK, so toasts still show after the calling page
		// has closed.
		Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
	}

	private String usn() {
		// Gives "" when no account is stored, so requests still carry a usn key.
		return account == null ? "" : account.getUsn();
	}

	/**
	 * Request parameters: the given name/value pairs after game_id, packet_id and device_id.
	 */
	private Map<String, String> params(String... pairs) {
		// The LinkedHashMap keeps insertion order, so the three base keys come first. A pair that
		// reuses a base key replaces its value in place. A trailing unpaired value is skipped, so
		// ("usn","a","x") adds only usn=a.
		Map<String, String> map = new LinkedHashMap<String, String>();
		map.put("game_id", gameId);
		map.put("packet_id", packetId);
		map.put("device_id", deviceId);
		for (int i = 0; i + 1 < pairs.length; i += 2) {
			map.put(pairs[i], pairs[i + 1]);
		}
		return map;
	}
}
