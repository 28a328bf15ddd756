/*
 * Shows two kinds of dialog. A web notice is built fresh on each call and reports its closing
 * through a callback. A single progress dialog is held in a static field, so one call can close
 * what another opened.
 */
package zty.sdk.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

/**
 * 公告对话框和进度对话框
 */
public class DialogUtil {

    /**
     * At most one progress dialog is tracked at a time; showing a new one closes the previous one
     * first.
     */
    private static ProgressDialog progressDialog;

    public interface DialogCallBack {
        void callBack();
    }

    /**
     * 显示网页公告；按钮或返回键关闭后回调一次
     */
    public static void showNoticeDialog(Activity activity, String url, String title, final DialogCallBack callBack) {
        final Dialog dialog = new Dialog(activity, Helper.getResStyle(activity, "dialog"));
        dialog.setContentView(Helper.getLayoutId(activity, "dialog_notice1"));
        dialog.setCanceledOnTouchOutside(false);
        ((TextView) dialog.findViewById(Helper.getResId(activity, "dialog_tips_title"))).setText(title);
        WebView web = dialog.findViewById(Helper.getResId(activity, "notice_web"));
        web.setWebViewClient(new WebViewClient());
        web.loadUrl(url);
        dialog.findViewById(Helper.getResId(activity, "dialog_notice_confirm_bt")).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        // Hooked on dismiss rather than on the button, so the callback also fires when the back
        // key closes the notice, once per dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface d) {
                Util_G.debug("公告已关闭");
                if (callBack != null) {
                    callBack.callBack();
                }
            }
        });
        dialog.show();
    }

    public static void showProgressDialog(Activity activity, String msg) {
        // Closing first means a second call replaces the visible dialog, instead of stacking one
        // that the static field no longer points to.
        closeProgressDialog();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    public static void closeProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // Cleared even when the dialog was not showing, so a later close call does nothing.
        progressDialog = null;
    }
}
