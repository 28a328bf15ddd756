/*
 * Handles the server's reply to an online-time query. It first pushes the minor flag and the
 * accumulated time into the GameSDK singleton, then reacts to the login-over-time code by showing
 * a dialog or toast, opening a binding screen, or stopping the timer. Its lasting effect is the
 * shared sdk.canLogin flag, which is set false on code "0" and true on "1" and "3"; code "2" and
 * any other value leave it unchanged. Every dialog, toast and activity start uses the Activity
 * passed at construction.
 */
package zty.sdk.http;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.tapsdk.bootstrap.TapBootstrap;

import zty.sdk.activity.BindActivity;
import zty.sdk.game.GameSDK;
import zty.sdk.model.OnlineTime;
import zty.sdk.utils.AuthDialog;
import zty.sdk.utils.Helper;
import zty.sdk.utils.StringUtil;
import zty.sdk.utils.TipsDialog;

//查询玩家在线时长的回调
public class OnlineTimeHttpCb implements HttpCallback<OnlineTime> {
    private Activity mActivity;

    public OnlineTimeHttpCb(Activity context) {
        this.mActivity = context;
    }

    @Override
    public void onSuccess(final OnlineTime onlineTime) {
        final GameSDK sdk = GameSDK.getOkInstance();
        Log.e("hoban", "isMan:" + onlineTime.getIsMan());
        Log.e("hoban", "onlineTime:" + onlineTime.getOnlineTime());
        // Runs before any branching, so the SDK's time counters are updated even when
        // loginOverTime is null or unknown.
        GameSDK.getOkInstance().refreshOnlineTime(onlineTime.getIsMan(), onlineTime.getOnlineTime());

        // Switching on a null String throws NullPointerException, so this guard makes a missing
        // code skip all UI handling.
        if (onlineTime.getLoginOverTime() != null) {
            switch (onlineTime.getLoginOverTime()) {
                // Code "0" blocks login whether or not a message came; the TapTap logout and the
                // dialog happen only when a message is present.
                case "0":
                    if (onlineTime.getMessage() != null) {

                        //退出TapTap SDK登录
                        if (sdk.isTapTap) {
                            TapBootstrap.logout();
                        }

                        TipsDialog tipsDialog = new TipsDialog(mActivity, onlineTime.getMessage(), Helper.getResStyle(mActivity, "dialog"), true,
                                new TipsDialog.OnCloseListener() {
                                    @Override
                                    public void onClick(Dialog dialog, boolean confirm) {
                                        if (confirm) {
                                            dialog.dismiss();
                                            // Logout is reported to the game only from the confirm
                                            // path of this listener.
                                            sdk.notifyLogoutSuccess();
                                        }

                                    }
                                });
                        tipsDialog.show();

                    }
                    sdk.canLogin = false;
                    break;
                case "1":

                    // isWarningShow is set here and never cleared in this class, so the warning
                    // shows at most once unless other code resets it. An empty message shows
                    // nothing but still allows login.
                    if (!StringUtil.isEmpty(onlineTime.getMessage()) && !sdk.isWarningShow) {
                        sdk.isWarningShow = true;
                        TipsDialog tipsDialog = new TipsDialog(mActivity, onlineTime.getMessage(),
                                Helper.getResStyle(mActivity, "dialog"),
                                true, new TipsDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                }
                            }
                        });
                        tipsDialog.show();
                    }
                    sdk.canLogin = true;

                    break;
                case "2":
                    Log.e("hoban", "OnlineTime:" + onlineTime.getMessage());
                    if (onlineTime.getMessage() != null) {
                        Toast.makeText(mActivity, onlineTime.getMessage(), Toast.LENGTH_SHORT).show();
                    }

                    // An isauto value of 0 opens the in-place AuthDialog. Any other value sends
                    // the player to BindActivity, and overridePendingTransition(0, 0) turns off
                    // the switch animation.
                    if (sdk.account.getIsauto() == 0) {
                        AuthDialog authDialog = new AuthDialog(mActivity, Helper.getResStyle(mActivity, "dialog"), true,
                                true, new AuthDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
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

                // Code "3" allows login and stops the SDK timer without showing anything.
                case "3":
                    sdk.canLogin = true;
                    sdk.stopTimer();
                    break;
                // Any other code only shows its message, and canLogin keeps its previous value.
                // This dialog is built with false where cases "0" and "1" pass true.
                default:
                    if (onlineTime.getMessage() != null) {
                        TipsDialog tipsDialog = new TipsDialog(mActivity, onlineTime.getMessage(),
                                Helper.getResStyle(mActivity, "dialog"), false, new TipsDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                if (confirm) {
                                    dialog.dismiss();
                                }

                            }
                        });
                        tipsDialog.show();
                    }
                    break;
            }
        }

    }

    @Override
    public void onFailure(int status, String message) {
        // A failed request only shows a toast; canLogin and the online-time counters keep their
        // previous values.
        Toast.makeText(mActivity, message, Toast.LENGTH_SHORT).show();
    }

}
