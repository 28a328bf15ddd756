/*
 * Bridges a Unity game to a game SDK and a rewarded-video ad SDK, and reports most outcomes back
 * to Unity as pipe-delimited strings. These go to the getResponse method of the WXGameSDKBehavior
 * object, or to getTapResponse for the tap features. On creation it sets up the ad manager, starts
 * SDK initialization and builds the ad loader. Rewarded ads follow a load-then-play order: loadAd
 * stores the loaded ad in a field and PlayVedio consumes it once. The field initStatus records
 * where initialization and login stand: -1 pending, 0 not logged in or cancelled, 1 logged in.
 */
package com.melvenor.ycbx;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdManager;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAppDownloadListener;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;
import com.ss.android.common.applog.TeaAgent;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import org.json.JSONException;
import org.json.JSONObject;

import zty.sdk.em.AgeEnum;
import zty.sdk.em.ScreenEnum;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.ChangeUsnListener;
import zty.sdk.listener.ExitListener;
import zty.sdk.listener.ExitQuitListener;
import zty.sdk.listener.GameSDKLoginListener;
import zty.sdk.listener.GameSDKPayResultListener;
import zty.sdk.listener.GameSDKStoreListener;
import zty.sdk.listener.GameSDKTapMomentListener;
import zty.sdk.listener.GameSDKTapNoticeListener;
import zty.sdk.model.PayResultInfo;
import zty.sdk.model.StoreInfo;
import zty.sdk.utils.Util_G;

/**
 * Extends the Unity player activity so the game SDK's lifecycle and exit hooks run alongside
 * Unity's own handling.
 */
public class MainActivity extends UnityPlayerActivity {

    /**
     * Ad loader created by Init; loadAd dereferences it, so Init must have run before any load
     * request.
     */
    private TTAdNative mTTAdNative;
    /**
     * Most recently loaded rewarded ad, or null when none is ready; a new successful load replaces
     * it and PlayVedio clears it after one showing.
     */
    private TTRewardVideoAd mttRewardVideoAd;

    /**
     * Passed to both initSDK calls as display flags; nothing here changes them, so both calls pass
     * false.
     */
    private boolean bShowLogin = false;
    private boolean bShowChangeAcc = false;
    /**
     * Starts at 0, becomes -1 whenever an initSDK call begins, 1 when that call's login succeeds
     * and 0 when it is cancelled; ReInitSDK skips re-initialization when it is 1.
     */
    private int initStatus = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // TTAdManagerHolder.init must come before Init, which reads the manager back from the
        // holder; onCreate runs on the UI thread, so runOnUiThread in Init executes at once and
        // mTTAdNative is set before onCreate returns.
        super.onCreate(savedInstanceState);

        //广告初始化
        TTAdManagerHolder.init(this);

        //启动SDK
        initSDK();
        //广告加载器初始化
        Init();
    }

    /**
     * Asks the ad SDK to request its permissions if needed, then creates the ad loader from the
     * application context rather than the activity.
     */
    public void Init(){
        runOnUiThread(new Runnable() {
            public void run() {
                TTAdManager ttAdManager = TTAdManagerHolder.get();
                TTAdManagerHolder.get().requestPermissionIfNecessary(getBaseContext());
                mTTAdNative = ttAdManager.createAdNative(getApplicationContext());
            }
        });
    }

    /**
     * Shows the stored ad at most once, then nulls the field so the same ad is never replayed;
     * another loadAd is needed before the next play. With no ad ready it reports onError with code
     * 12 instead, and with a null callback it does nothing.
     */
    public void PlayVedio(final TTAdCallBack callBack){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if(mttRewardVideoAd!=null) {
                    mttRewardVideoAd.showRewardVideoAd(MainActivity.this);
                    mttRewardVideoAd = null;
                }
                else if (callBack != null)
                    callBack.onError(12,"加載廣告失敗");
            }
        });
    }

    /**
     * Builds an ad slot from the arguments and requests a rewarded video; results reach callBack
     * through the nested listeners, and every forward is skipped when callBack is null. The slot
     * fixes the image size at 1080x1920 and the extra data at "media_extra", while orientation and
     * the reward name and amount come from the caller.
     */
    public void loadAd(String codeID, String userid, String rewardName,final int rewardAmount,final int orientation,final TTAdCallBack callBack) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AdSlot adSlot = new AdSlot.Builder()
                        .setCodeId(codeID)
                        .setSupportDeepLink(true)
                        .setImageAcceptedSize(1080, 1920)
                        .setRewardName(rewardName) //奖励的名称
                        .setRewardAmount(rewardAmount)  //奖励的数量
                        .setUserID(userid)//用户id
                        .setMediaExtra("media_extra") //附加参数
                        .setOrientation(orientation) //视频的播放方向
                        .build();
                // Depends on mTTAdNative having been created by Init.
                mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {
                    @Override
                    public void onError(int code, String message) {
                        if(callBack!=null)callBack.onError(code, message);
                    }

                    //视频资源缓存到本地的回调
                    @Override
                    public void onRewardVideoCached() {
                        if (callBack != null) {
                            callBack.onRewardVideoCached();
                        }
                    }

                    //视频广告素材加载完毕的回调
                    @Override
                    public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                        // The ad is stored and its listeners attached before it can be shown, so
                        // show, reward and close events from a later PlayVedio reach this same
                        // callBack.
                        mttRewardVideoAd = ad;
                        mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {
                            @Override
                            public void onAdShow() {
                                if (callBack != null) {
                                    callBack.onAdShow();
                                }
                            }

                            @Override
                            public void onAdVideoBarClick() {
                                if (callBack != null) {
                                    callBack.onAdVideoBarClick();
                                }
                            }

                            @Override
                            public void onAdClose() {
                                if (callBack != null) {
                                    callBack.onAdClose();
                                }
                            }

                            //视频播放完成回调
                            @Override
                            public void onVideoComplete() {
                                if (callBack != null) {
                                    callBack.onVideoComplete();
                                }
                            }

                            @Override
                            public void onVideoError() {
                                if (callBack != null) {
                                    callBack.onVideoError();
                                }
                            }

                            //奖励验证回调，rewardVerify：是否有效，rewardAmount：奖励数量，rewardName：奖励名称
                            @Override
                            public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName,int errorCode, String errorMsg) {
                                if (callBack != null) {
                                    callBack.onRewardVerify(rewardVerify, rewardAmount, rewardName);
                                }
                            }

                            @Override
                            public void onSkippedVideo() {
                                if (callBack != null) {
                                    callBack.onSkippedVideo();
                                }
                            }
                        });
                        // Download events for ads that install apps: idle and active only update
                        // mHasShowDownloadActive, while pause, failure, finish and install are
                        // passed to callBack.
                        mttRewardVideoAd.setDownloadListener(new TTAppDownloadListener() {
                            @Override
                            public void onIdle() {
                                // Reset on idle so the next active event marks the download as
                                // shown again.
                                mHasShowDownloadActive = false;
                            }

                            @Override
                            public void onDownloadActive(long totalBytes, long currBytes, String fileName, String appName) {
                                if (!mHasShowDownloadActive) {
                                    mHasShowDownloadActive = true;
                                }
                            }

                            @Override
                            public void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName) {
                                if (callBack != null) {
                                    callBack.onDownloadPaused(totalBytes, currBytes, fileName, appName);
                                }
                            }

                            @Override
                            public void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName) {
                                if (callBack != null) {
                                    callBack.onDownloadFailed(totalBytes, currBytes, fileName, appName);
                                }
                            }

                            @Override
                            public void onDownloadFinished(long totalBytes, String fileName, String appName) {
                                if (callBack != null) {
                                    callBack.onDownloadFinished(totalBytes, fileName, appName);
                                }
                            }

                            @Override
                            public void onInstalled(String fileName, String appName) {
                                if (callBack != null) {
                                    callBack.onInstalled(fileName, appName);
                                }
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    protected void onResume() {

        // GameSDK is notified before super.onResume and TeaAgent after it; onPause keeps the same
        // order.
        Log.i("GameSDK", "***************onResume");
        GameSDK.onResume(this);
        super.onResume();
        TeaAgent.onResume(MainActivity.this);

    }

    @Override
    protected void onPause() {

        Log.i("GameSDK", "onPause" + "****************");
        GameSDK.onPause(this);
        super.onPause();
        TeaAgent.onPause(MainActivity.this);

    }

    @Override
    public void onBackPressed() {
        // Back does not finish the activity directly; the game SDK's exit flow decides. Confirming
        // ends the process, cancelling shows a short toast, and the last argument is passed as
        // null.
        GameSDK.exitGame(MainActivity.this,new ExitListener(){
            @Override
            public void onExit(Object val) {
                System.exit(0);
                android.os.Process.killProcess(android.os.Process.myPid());

            }}, new ExitQuitListener(){
            @Override
            public void onExitQuit(Object val) {
                Toast.makeText(MainActivity.this, "退出取消", Toast.LENGTH_SHORT).show();
            }},null);
    }

    /**
     * Records whether a download-active event has been seen since the last idle event from the ad
     * download listener.
     */
    private boolean mHasShowDownloadActive = false;

    /**
     * Marks initialization as pending, then starts the game SDK with a login listener. Success
     * sets 1 and sends "InitSuccess|pay|nickname|token|usn", cancel sets 0 and sends
     * "initCancelled", and logout only sends "onLogoutSucess" without changing initStatus.
     */
    private void initSDK(){
        initStatus = -1;
        //使用SDK之前，必须调用
        GameSDK.initSDK(this, new GameSDKLoginListener() {

            @Override
            public void onLoginSucess(String usn, String nickname, int pay, String token) {
                // The token is logged as *** so its value never reaches the log; usn, nickname and
                // pay are logged as received.
                Log.e("Tobi", String.format("onLoginSucess (%s, %s, %d, %s)", usn, nickname, pay, "***"));
                initStatus = 1;
                // Example: pay 1, nickname nick, token t and usn u1 give
                // "InitSuccess|1|nick|t|u1".
                UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", String.format("InitSuccess|%d|%s|%s|%s", pay, nickname, token, usn));

            }

            @Override
            public void onLoginCancelled() {
                initStatus = 0;
                UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "initCancelled");

            }
            @Override
            public void onLogoutSucess() {
                UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "onLogoutSucess");

            }
        },bShowLogin,bShowChangeAcc,AgeEnum.AGEHINT.TWELVE);
    }

    /**
     * Repeats initSDK's initialization unless a login has already succeeded, in which case it only
     * sends "initCompleted". Unlike most methods here it calls the SDK on the calling thread
     * instead of posting to the UI thread.
     */
    public void ReInitSDK(){
        if (initStatus != 1) {
            initStatus = -1;
            //使用SDK之前，必须调用
            GameSDK.initSDK(this, new GameSDKLoginListener() {

                @Override
                public void onLoginSucess(String usn, String nickname, int pay, String token) {
                    Log.e("Tobi", String.format("onLoginSucess (%s, %s, %d, %s)", usn, nickname, pay, "***"));
                    initStatus = 1;
                    UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", String.format("InitSuccess|%d|%s|%s|%s", pay, nickname, token, usn));

                }

                @Override
                public void onLoginCancelled() {
                    initStatus = 0;
                    UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "initCancelled");

                }
                @Override
                public void onLogoutSucess() {
                    UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "onLogoutSucess");

                }
            },bShowLogin,bShowChangeAcc,AgeEnum.AGEHINT.TWELVE);
        }
        else{
            UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "initCompleted");
        }
    }

    /**
     * Lets callers poll the state: -1 while an initialization is pending, 0 before any attempt or
     * after a cancel, 1 after a successful login.
     */
    public int GetInitStatus() {
        return initStatus;
    }

    /**
     * Starts a login and reports success as "login|pay|nickname|token|usn", the same field order
     * as InitSuccess, without touching initStatus. Cancel and logout both call ChangeLogin before
     * notifying Unity.
     */
    public void login(){
        runOnUiThread(new Runnable() {
            public void run() {
                GameSDK.Login(new GameSDKLoginListener() {

                    @Override
                    public void onLoginSucess(String usn, String nickname, int pay, String token) {
                        UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", String.format("login|%d|%s|%s|%s", pay, nickname, token, usn));

                    }

                    @Override
                    public void onLoginCancelled() {
                        GameSDK.ChangeLogin(MainActivity.this);
                        UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "loginCancelled");

                    }
                    @Override
                    public void onLogoutSucess() {
                        GameSDK.ChangeLogin(MainActivity.this);
                        UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "onLogoutSucess");

                    }
                });
            }
        });
    }

    /**
     * Opens the game SDK's account switch with true as its last argument; on success it calls
     * ChangeLogin, and a false result leaves everything as is and sends Unity nothing.
     */
    public void changeUser(){
        runOnUiThread(new Runnable() {
            public void run() {
                GameSDK.ChangeUsn(MainActivity.this, new ChangeUsnListener() {
                    @Override
                    public void changeUsnSucc(boolean data) {
                        if(data){
                            Util_G.debug("账号切换成功，并通知cp成功回调");
                            GameSDK.ChangeLogin(MainActivity.this);
                        }
                    }
                }, true );
            }
        });
    }

    /**
     * Posted to the UI thread because a Toast must be shown from a thread with a looper; the
     * message stays up for the long duration.
     */
    public void showToast(final String msg){
        runOnUiThread(new Runnable() {
            public void run() {
                Toast.makeText(getBaseContext(), msg, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Writes data as a file in the app's external "save" folder and sends "createSaveResult|" plus
     * the file's absolute path. The folder and the file are created when absent, any earlier
     * content is replaced, and on an IOException only the stack trace is printed and Unity gets no
     * reply.
     */
    public void createSave(final String filename, final String data){
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                String path = getApplicationContext().getExternalFilesDir("save").getAbsolutePath();
                File folder = new File(path);
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                File file = new File(folder, filename);
                try {
                    if (!file.exists()) {
                        file.createNewFile();
                    }

                    // FileOutputStream truncates an existing file, so a second save with the same
                    // name overwrites rather than appends.
                    FileOutputStream fos = new FileOutputStream(file);
                    try {
                        // getBytes uses the platform default charset, which is UTF-8 on Android.
                        fos.write(data.getBytes());
                        fos.flush();
                    } finally {
                        // Closed in finally so the stream is released even when the write throws;
                        // the exception still reaches the outer catch.
                        fos.close();
                    }

                    UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "createSaveResult|" + file.getAbsolutePath());
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Uploads the single given path to the game SDK's store and reports
     * "uploadSaveResult|success|" plus the store message, or "uploadSaveResult|fail|" plus the
     * failure message.
     */
    public void upload(final String filepath) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSDK.UploadStore(new String[]{filepath}, new GameSDKStoreListener() {
                    @Override
                    public void onStoreSucess(StoreInfo storeInfo) {
                        UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "uploadSaveResult|success|" + storeInfo.getMessage());
                    }

                    @Override
                    public void onStoreFailed(String message) {
                        UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "uploadSaveResult|fail|" + message);
                    }
                });
            }
        });
    }

    /**
     * Fetches the stored saves from the game SDK. The success reply keeps an empty third field
     * before the message and files data, while the failure reply has only the marker and message,
     * so the two replies differ in field count.
     */
    public void reload() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameSDK.ReloadStore(new GameSDKStoreListener() {
                    @Override
                    public void onStoreSucess(StoreInfo storeInfo) {
                        String result = storeInfo.getResult();
                        String files_data = storeInfo.getFiles_data();
                        String message = storeInfo.getMessage();
                        Log.e("Tobi", "reload result = " + result);
                        Log.e("Tobi", "reload files_data = " + files_data);
                        Log.e("Tobi", "reload message = " + message);

                        // Example: message ok and files_data F give
                        // "reloadSaveResult|success||ok|F"; result is only logged, not sent.
                        UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "reloadSaveResult|success||" + message + "|" + files_data);
                    }

                    @Override
                    public void onStoreFailed(String message) {
                        UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "reloadSaveResult|fail|" + message);
                    }
                });
            }
        });
    }

    /**
     * Packs the order details into a JSON object under the key names shown and starts payment; the
     * result comes back as "buyResult|retCode|retMsg". A JSONException is only printed, and then
     * no payment starts and no reply is sent.
     */
    public void startPay(final String serverId, final String role_id, final int level, final String servername, final String playername,
                         final String cpOrderId, final int requestAmount, final int ratio, final String coinName, final String cp_verify_host) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject jo = new JSONObject();
                    jo.put("serverId", serverId);
                    jo.put("roleId", role_id);
                    jo.put("level", level);
                    jo.put("serverName", servername);
                    // playername is sent under the key accountName, and role_id under roleId.
                    jo.put("accountName", playername);
                    jo.put("cpOderId", cpOrderId);
                    jo.put("requestAmount", requestAmount);
                    jo.put("ratio", ratio);
                    jo.put("coinName", coinName);
                    jo.put("verifyHost", cp_verify_host);

                    GameSDK.startPay(MainActivity.this, jo, new GameSDKPayResultListener() {
                        @Override
                        public void onPayResult(PayResultInfo payResultInfo) {
                            UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getResponse", "buyResult|" + payResultInfo.retCode + "|" + payResultInfo.retMsg);
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Opens the tap moment view in portrait on the calling thread and reports opening and closing
     * through getTapResponse rather than getResponse.
     */
    public void tapMoment() {
        GameSDK.openTapMoment(ScreenEnum.ORIENTATION.PORTRAIT, new GameSDKTapMomentListener() {
            @Override
            public void onMomentOpen() {
                UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getTapResponse", "onMomentOpen");
            }

            @Override
            public void onMomentClose() {
                UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getTapResponse", "onMomentClose");
            }
        });
    }

    /**
     * Success sends "onNoticeSucess|" plus the returned url; failure sends only "onNoticeFailed",
     * with no reason.
     */
    public void tapNotification() {
        GameSDK.fetchTapNotification(new GameSDKTapNoticeListener() {
            @Override
            public void onNoticeSucess(String url) {
                UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getTapResponse", "onNoticeSucess|" + url);
            }

            @Override
            public void onNoticeFailed() {
                UnityPlayer.UnitySendMessage("WXGameSDKBehavior", "getTapResponse", "onNoticeFailed");
            }
        });
    }
}
