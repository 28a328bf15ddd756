/*
 * Shows a real-name form, checks the name and ID number locally, then sends them through the SDK's
 * subCard call with the current account's usn and game id. The server's authenResult decides the
 * outcome. Success or pending review calls the listener with confirm=true and leaves the dialog
 * open for it to dismiss. A rejection or an already-used ID clears both fields for another try,
 * and a request failure only shows its message. canShow makes the form mandatory, and isLogin is
 * passed through to subCard.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import zty.sdk.game.Constants;
import zty.sdk.game.GameSDK;
import zty.sdk.listener.SubCardListener;
import zty.sdk.model.subCardInfo;

/**
 * 实名认证对话框。认证成功或进入审核时回调 confirm=true，由监听者关闭。
 * canShow 为 true 时不能取消，也没有关闭按钮。
 */
public class AuthDialog extends Dialog {

    private Activity mActivity;
    private OnCloseListener listener;
    private boolean canShow;
    /**
     * Passed unchanged to subCard; this class reads it nowhere else.
     */
    private boolean isLogin;
    private EditText et_Name, et_Card;

    public AuthDialog(Activity context, int themeResId, boolean canShow, boolean isLogin, OnCloseListener listener) {
        super(context, themeResId);
        this.mActivity = context;
        this.canShow = canShow;
        this.isLogin = isLogin;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Layout and view ids are found by name through Helper, so each of these names must exist
        // in the host app's resources for the lookups below to find their views.
        setContentView(Helper.getLayoutId(mActivity, "realname_port"));
        setCanceledOnTouchOutside(false);
        ((TextView) findViewById(Helper.getResId(mActivity, "txt_smrz")))
                .setText("根据国家相关规定，游戏用户需要进行实名认证，请填写您本人的真实姓名和身份证号。");
        et_Name = findViewById(Helper.getResId(mActivity, "et_Name"));
        et_Card = findViewById(Helper.getResId(mActivity, "et_Card"));
        // The back button is hidden in every mode of this dialog.
        findViewById(Helper.getResId(mActivity, "back")).setVisibility(View.GONE);
        // The agreement row lin_sqs appears only when the SDK's isRealAuthorization flag is set.
        if (!GameSDK.getOkInstance().isRealAuthorization) {
            findViewById(Helper.getResId(mActivity, "lin_sqs")).setVisibility(View.GONE);
        }
        View close = findViewById(Helper.getResId(mActivity, "close"));
        // In mandatory mode the back key and the close button are both removed, so the player can
        // only leave by submitting.
        if (canShow) {
            setCancelable(false);
            close.setVisibility(View.GONE);
        } else {
            close.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dismiss();
                }
            });
        }
        findViewById(Helper.getResId(mActivity, "txt_real_agreement")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The agreement page opens in a second dialog stacked on this one, and its confirm
                // button just dismisses that second dialog.
                new CommomDialog(mActivity, Helper.getResStyle(mActivity, "dialog"),
                        Constants.SERVER_URL + "/realNameAuthentication/protocol.do?game_id=" + GameSDK.getOkInstance().gameId,
                        new CommomDialog.OnCloseListener() {
                            @Override
                            public void onClick(Dialog dialog, boolean confirm) {
                                dialog.dismiss();
                            }
                        }).setTitle("用户协议").show();
            }
        });
        findViewById(Helper.getResId(mActivity, "img_card_smt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    /**
     * Checks run in order and stop at the first failure with a toast: empty name, then empty ID
     * number, then IDCardValidate. Input is trimmed first, so blank-only text counts as empty.
     */
    private void submit() {
        final GameSDK sdk = GameSDK.getOkInstance();
        String name = et_Name.getText().toString().trim();
        String card = et_Card.getText().toString().trim();
        if (name.length() == 0) {
            Toast.makeText(mActivity, "姓名不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        if (card.length() == 0) {
            Toast.makeText(mActivity, "身份证号不能为空！", Toast.LENGTH_SHORT).show();
            return;
        }
        String check = IDCardValidate.validate_effective(card);
        // A valid number comes back unchanged, so any other return value is the error text to
        // show.
        if (!card.equals(check)) {
            Toast.makeText(mActivity, check, Toast.LENGTH_SHORT).show();
            return;
        }
        Util_G.debug("提交实名认证：" + name);
        // sdk.account must be non-null here, since getUsn is called on it directly.
        sdk.subCard(name, card, sdk.account.getUsn(), sdk.gameId, isLogin, new SubCardListener() {
            @Override
            public void SubCardSuccess(subCardInfo info) {
                String result = info.getAuthenResult();
                // The constant is compared first, so a null or unlisted authenResult matches no
                // branch: no toast, no callback, and the fields stay filled.
                if ("1".equals(result)) {
                    sdk.makeToast("认证成功");
                    confirm();
                } else if ("0".equals(result)) {
                    sdk.makeToast("认证审核中");
                    // Pending review is handled like success, and the listener is told to proceed.
                    confirm();
                } else if ("-1".equals(result)) {
                    sdk.makeToast(info.getAuthenResultMsg());
                    // "-1" shows the server's own message, while "-2" below uses a fixed text;
                    // both clear the form.
                    clear();
                } else if ("-2".equals(result)) {
                    sdk.makeToast("身份证号或拇指账号已被认证过");
                    clear();
                }
            }

            @Override
            public void SubCardFailure(int errorCode, String msg) {
                // A failed request keeps the typed values, so the player can retry without
                // retyping.
                sdk.makeToast(msg);
            }
        }, mActivity);
    }

    /**
     * The dialog never dismisses itself here; the listener receives it and decides, so with a null
     * listener the dialog stays open.
     */
    private void confirm() {
        if (listener != null) {
            listener.onClick(this, true);
        }
    }

    private void clear() {
        et_Name.setText("");
        et_Card.setText("");
    }

    /**
     * Its own callback type, separate from CommomDialog's interface of the same shape.
     */
    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }
}
