/*
 * Builds a payment dialog in code. It shows the item name, the amount converted from fen to yuan,
 * a WeChat button and a Cancel button. Back and outside taps cannot close it, so it closes only
 * through a button. Each button dismisses the dialog first and then reports through the
 * IThirdCallback. WeChat either hands the PayRequest to WeChatPay, which reports later, or reports
 * that WeChat is missing. Cancel reports a user cancel. yuanText formats the amount and dp turns
 * sizes into pixels.
 */
package com.tellatix.zwx.sdk.activity;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tellatix.zwx.sdk.manager.IThirdCallback;
import com.tellatix.zwx.sdk.manager.WeChatPay;
import com.tellatix.zwx.sdk.model.PayRequest;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * 支付方式选择框，界面由代码构建（无布局资源）。只能通过按钮关闭，每次关闭都回调一次结果。
 */
public class ZPaySelectDlg extends Dialog {

    private Activity mActivity;
    private PayRequest payRequest;
    private IThirdCallback callback;

    public ZPaySelectDlg(Activity activity, PayRequest payRequest, IThirdCallback callback) {
        super(activity);
        this.mActivity = activity;
        this.payRequest = payRequest;
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // requestWindowFeature must run before any content is set, so the title bar is removed
        // before super.onCreate and setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // With this off, the back key and outside taps do nothing, so the dialog never closes
        // without the callback getting a result.
        setCancelable(false);

        int pad = dp(16);
        LinearLayout root = new LinearLayout(mActivity);
        root.setOrientation(LinearLayout.VERTICAL);
        root.setBackgroundColor(Color.WHITE);
        root.setPadding(pad, pad, pad, pad);
        root.setMinimumWidth(dp(280));

        TextView title = new TextView(mActivity);
        title.setText("选择支付方式");
        title.setTextColor(Color.parseColor("#222222"));
        title.setTextSize(18);
        title.setTypeface(Typeface.DEFAULT_BOLD);
        title.setGravity(Gravity.CENTER);
        root.addView(title);

        // The item row is added only when a name is set, so a null or empty name leaves no empty
        // "商品：" line.
        if (!TextUtils.isEmpty(payRequest.getPricePointName())) {
            TextView name = new TextView(mActivity);
            name.setText("商品：" + payRequest.getPricePointName());
            name.setTextColor(Color.parseColor("#333333"));
            name.setTextSize(15);
            name.setPadding(0, dp(12), 0, 0);
            root.addView(name);
        }

        TextView money = new TextView(mActivity);
        // The money is in fen, so "600" shows as 金额：¥6.00.
        money.setText("金额：" + yuanText(payRequest.getMoney()));
        money.setTextColor(Color.parseColor("#333333"));
        money.setTextSize(15);
        money.setPadding(0, dp(8), 0, dp(12));
        root.addView(money);

        Button wxBtn = new Button(mActivity);
        wxBtn.setText("微信支付");
        wxBtn.setTextColor(Color.WHITE);
        wxBtn.setBackgroundColor(Color.parseColor("#1AAD19"));
        wxBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is closed before either branch runs, so it is gone whether the
                // payment starts or fails.
                dismiss();
                if (ThirdActivity.isPackageInstalled(mActivity, WeChatPay.WECHAT_PACKAGE)) {
                    WeChatPay.getInstance().pay(mActivity, payRequest, callback);
                } else {
                    // No order id and queryPending false: the caller has nothing to query and only
                    // gets the message.
                    callback.payResult(null, false, "微信未安装");
                }
            }
        });
        root.addView(wxBtn, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44)));

        Button cancelBtn = new Button(mActivity);
        cancelBtn.setText("取消");
        cancelBtn.setTextColor(Color.parseColor("#333333"));
        cancelBtn.setBackgroundColor(Color.parseColor("#EEEEEE"));
        cancelBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
                // This reports the same way as a missing WeChat: a null order id, no query, and
                // the cancel text.
                callback.payResult(null, false, "用户取消");
            }
        });
        LinearLayout.LayoutParams cancelParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, dp(44));
        cancelParams.topMargin = dp(10);
        root.addView(cancelBtn, cancelParams);

        setContentView(root);
    }

    /**
     * 分转元，如 "600" -> "¥6.00"；不是数字时原样显示
     */
    static String yuanText(String fen) {
        // A null or empty amount gives "", so the row reads just 金额：.
        if (TextUtils.isEmpty(fen)) {
            return "";
        }
        try {
            // Trims, shifts two decimal places and rounds half up. For example, " 1234 " becomes
            // 12.34 and shows as ¥12.34; "5" shows as ¥0.05; "12.5" becomes 0.125 and shows as
            // ¥0.13. toPlainString keeps exponent input such as "1E+3" from showing as ¥10.00 in
            // exponent form.
            return "¥" + new BigDecimal(fen.trim()).movePointLeft(2).setScale(2, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            // Text that is not a number, such as "abc", is shown unchanged and without the ¥ sign.
            return fen;
        }
    }

    private int dp(int value) {
        // Adding 0.5 before the int cast rounds to the nearest pixel. At density 2.625, dp(44)
        // gives 115.5 + 0.5, which is 116, and dp(10) gives 26.25 + 0.5, which truncates to 26.
        return (int) (value * mActivity.getResources().getDisplayMetrics().density + 0.5f);
    }
}
