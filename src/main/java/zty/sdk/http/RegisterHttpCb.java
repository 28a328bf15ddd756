/*
 * Turns a registration reply into RegisterListener calls. On result 1 it stores the user on the
 * SDK instance, notifies the listener and then starts the SDK timer.
 */
package zty.sdk.http;

import zty.sdk.game.GameSDK;
import zty.sdk.listener.RegisterListener;
import zty.sdk.model.UserInfo;

/**
 * 注册回调接口
 *
 */
public class RegisterHttpCb implements HttpCallback<UserInfo> {
	private RegisterListener registerListener;

	public RegisterHttpCb(RegisterListener listener) {
		registerListener = listener;
	}

	@Override
	public void onSuccess(UserInfo object) {
		if (object.getResult() == 1) {
			GameSDK.getOkInstance().userInfo = object;
			registerListener.onRegisterSuccess(object);
			GameSDK.getOkInstance().startTimer();
		} else {
			// Any result other than 1 is passed on as the failure code, together with the server's
			// message.
			registerListener.onFailure(object.getResult(), object.getMessage());
		}
	}

	@Override
	public void onFailure(int code, String msg) {
		// When the callback is driven by HttpRequest, code is -1 for no answer or 0 for an
		// unparsable reply.
		registerListener.onFailure(code, msg);
	}

}
