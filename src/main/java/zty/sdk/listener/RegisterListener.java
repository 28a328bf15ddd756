/*
 * Registration outcome, called by RegisterHttpCb with a UserInfo or a code and message.
 */
package zty.sdk.listener;

import zty.sdk.model.UserInfo;

public interface RegisterListener {
    void onRegisterSuccess(UserInfo info);
    void onFailure(int erroCode, String message);
}
