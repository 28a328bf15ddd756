/*
 * Delivers one payment result, holding a code and a message, to the game.
 */
package zty.sdk.listener;

import zty.sdk.model.PayResultInfo;

public interface GameSDKPayResultListener {
    void onPayResult(PayResultInfo payResultInfo);
}
