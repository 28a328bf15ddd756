/*
 * Success hands over a subCardInfo; failure gives an error code and a message.
 */
package zty.sdk.listener;

import zty.sdk.model.subCardInfo;

public interface SubCardListener {
    void SubCardSuccess(subCardInfo info);
    void SubCardFailure(int errorCode, String msg);
}
