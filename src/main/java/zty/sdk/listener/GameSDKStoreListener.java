/*
 * Store outcome: a StoreInfo on success, or message text on failure.
 */
package zty.sdk.listener;

import zty.sdk.model.StoreInfo;

public interface GameSDKStoreListener {
    void onStoreSucess(StoreInfo storeInfo);
    void onStoreFailed(String message);
}
