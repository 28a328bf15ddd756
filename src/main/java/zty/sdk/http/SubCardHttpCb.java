/*
 * Sorts a sub-card reply into one of three outcomes: an age-restriction TipsDialog, a failure
 * report, or success passed on to the SubCardListener.
 */
package zty.sdk.http;

import android.app.Activity;
import android.app.Dialog;

import zty.sdk.listener.SubCardListener;
import zty.sdk.model.subCardInfo;
import zty.sdk.utils.Helper;
import zty.sdk.utils.TipsDialog;

public class SubCardHttpCb implements HttpCallback<subCardInfo> {
    private SubCardListener subCardListener;
    private Activity activity;
    public SubCardHttpCb(SubCardListener subCardListener,Activity activity){
        this.subCardListener=subCardListener;
        this.activity=activity;
    }

    @Override
    public void onSuccess(subCardInfo subCardInfo) {
        // The dialog needs both a non-null authenResultMsg and a result of "-1". In that case the
        // listener is not called at all, neither for success nor for failure.
        if(subCardInfo.getAuthenResultMsg()!=null&&subCardInfo.getResult().equals("-1")){
            new TipsDialog(activity,"根据防沉迷规定，您的年龄无法进行实名认证", Helper.getResStyle(activity, "dialog"), false, new TipsDialog.OnCloseListener() {
                @Override
                public void onClick(Dialog dialog, boolean confirm) {
                    if (confirm) {
                        dialog.dismiss();
                    }
                }
            }).show();
        }else if (subCardInfo.getAuthenResult()==null||subCardInfo.getAuthenResult().equals("")){
            onFailure(0, "实名认证失败");
        }else{
            subCardListener.SubCardSuccess(subCardInfo);
        }
    }

    @Override
    public void onFailure(int status, String errmsg) {
        subCardListener.SubCardFailure(status, errmsg);
    }
}
