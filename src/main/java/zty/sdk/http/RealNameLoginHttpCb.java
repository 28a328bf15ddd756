/*
 * Turns a real-name login reply into flags on the GameSDK singleton (isRealName, isForceAuthen,
 * isRealAuthorization, authHeadMsg, isChild), then passes the reply to the RealNameListener. A
 * null reply is routed through onFailure, so the listener gets RealNameFailure with status 0
 * instead of success.
 */
package zty.sdk.http;

import android.app.Activity;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.RealNameListener;
import zty.sdk.utils.Util_G;

public class RealNameLoginHttpCb implements HttpCallback<CardInfo> {
    private RealNameListener realNameListener;
    private Activity context;

    public RealNameLoginHttpCb(Activity context, RealNameListener listener) {
        this.realNameListener = listener;
        this.context = context;
    }

    @Override
    public void onSuccess(CardInfo authInfo) {

        if (authInfo!=null){
            System.out.println(GameSDK.getOkInstance().isForceAuthen);
            //是否需要弹出实名认证对话框
            if(authInfo.getResult().equals("beginCollectData")){
                GameSDK.getOkInstance().isRealName = true;
            }else if(authInfo.getResult().equals("-1")&&authInfo.getForceAuthen().equals("yes")){
                GameSDK.getOkInstance().isRealName = true;
            }else{
                GameSDK.getOkInstance().isRealName = false;
            }

            //是否需要强制实名认证
            if(authInfo.getForceAuthen().equals("yes")){
                GameSDK.getOkInstance().isForceAuthen = true;
            }else if(authInfo.getForceAuthen().equals("no")){
                GameSDK.getOkInstance().isForceAuthen = false;
            }

            //是否需要确认游戏授权
            if(authInfo.getAuthType().equals("0")){
                GameSDK.getOkInstance().isRealAuthorization = false;
            }else if(authInfo.getAuthType().equals("1")){
                // authHeadMsg is overwritten only when authType is "1", so a reply of "0" keeps
                // the old text.
                GameSDK.getOkInstance().isRealAuthorization = true;
                //设置授权弹窗的提示文字
                GameSDK.getOkInstance().authHeadMsg = authInfo.getAuthHeadMsg();
            }

            //是否为未成年人
            if(authInfo.getIsChild().equals("0")){
                GameSDK.getOkInstance().isChild = false;
            }else if(authInfo.getIsChild().equals("1")){
                GameSDK.getOkInstance().isChild = true;
            }
            realNameListener.RealNameSuccess(authInfo);
        }else {
            Util_G.debug("实名认证失败");
            onFailure(0, "实名认证失败");
        }
    }

    @Override
    public void onFailure(int status, String errmsg) {
        realNameListener.RealNameFailure(status,errmsg);
    }
}
