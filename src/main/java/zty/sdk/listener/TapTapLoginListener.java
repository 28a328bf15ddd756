/*
 * Callback pair that reports a login outcome, success or failure, with no arguments.
 */
package zty.sdk.listener;

public interface TapTapLoginListener {
    void onLoginSucess();
    void onLoginFail();

}
