/*
 * Shows a titled dialog whose body is a WebView loading the given url. The submit button reports
 * confirm=true to the listener, which must dismiss the dialog itself.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 带标题的网页对话框（用户协议等）；确定按钮交给监听者关闭
 */
public class CommomDialog extends Dialog implements View.OnClickListener {

    private Activity mActivity;
    private OnCloseListener listener;
    private String url;
    private String title;
    private TextView titleTv;

    public CommomDialog(Activity context, int themeResId, String url, OnCloseListener listener) {
        super(context, themeResId);
        this.mActivity = context;
        this.url = url;
        this.listener = listener;
    }

    /**
     * Works before or after show: before onCreate the title is only stored, and afterwards titleTv
     * exists and is updated at once. Returns this so calls chain, as in setTitle(...).show().
     */
    public CommomDialog setTitle(String title) {
        this.title = title;
        if (titleTv != null) {
            titleTv.setText(title);
        }
        return this;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(Helper.getLayoutId(mActivity, "dialog_commom"));
        setCanceledOnTouchOutside(false);
        titleTv = findViewById(Helper.getResId(mActivity, "dialog_tips_title"));
        titleTv.setText(title);
        WebView web = findViewById(Helper.getResId(mActivity, "commom_web"));
        // Setting a plain WebViewClient keeps link taps loading inside this WebView rather than
        // being handed to an outside browser.
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        findViewById(Helper.getResId(mActivity, "dialog_secret_submit")).setOnClickListener(this);
    }

    public interface OnCloseListener {
        void onClick(Dialog dialog, boolean confirm);
    }

    @Override
    public void onClick(View v) {
        // Without a listener the submit button does nothing, and only the back key closes the
        // dialog.
        if (listener != null) {
            listener.onClick(this, true);
        }
    }
}
