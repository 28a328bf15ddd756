/*
 * Login outcome: the parsed UserInfo on success, otherwise a code and a message.
 */
package zty.sdk.listener;

import zty.sdk.model.UserInfo;

public interface LoginListener {
    void onLoginSuccess(UserInfo info);
    void onFailure(int erroCode, String message);
}
