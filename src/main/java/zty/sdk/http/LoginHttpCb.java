/*
 * Passes login replies to a LoginListener. Only a result of 1 counts as success; it is stored on
 * GameSDK and starts its timer.
 */
package zty.sdk.http;

import com.reyun.tracking.sdk.Tracking;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.LoginListener;
import zty.sdk.model.UserInfo;
import zty.sdk.utils.Util_G;

/**
 * 登陆回调接口
 *
 */
public class LoginHttpCb implements HttpCallback<UserInfo> {
	private LoginListener loginListener;

	public LoginHttpCb(LoginListener listener) {
		loginListener = listener;
	}

	@Override
	public void onSuccess(UserInfo object) {
		if (object.getResult() == 1) {
			// userInfo is stored before the listener runs, so onLoginSuccess can already read it
			// from the singleton. startTimer runs only after the listener returns.
			GameSDK.getOkInstance().userInfo = object;
			
			// 热云数据统计
			if(GameSDK.getOkInstance().isTrack){
				Tracking.setLoginSuccessBusiness(object.getUserId() + "");
				Util_G.debug("热云SDK上报数据--登录");
			}
			loginListener.onLoginSuccess(object);
			
			GameSDK.getOkInstance().startTimer();
		} else {
			// A server-side rejection reuses the failure callback and passes the result value as
			// the code.
			loginListener.onFailure(object.getResult(), object.getMessage());
		}
	}


	@Override
	public void onFailure(int code, String msg) {
		loginListener.onFailure(code, msg);
	}

}
