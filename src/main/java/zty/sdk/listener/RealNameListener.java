/*
 * Outcome callback: CardInfo data on success, otherwise a result code and text.
 */
package zty.sdk.listener;

import zty.sdk.http.CardInfo;

public interface RealNameListener {
    void RealNameSuccess(CardInfo data);
    void RealNameFailure(int resultCode, String resultInfo);
}
