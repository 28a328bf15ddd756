/*
 * Callback pair with one method for an open event and one for a close event.
 */
package zty.sdk.listener;

public interface GameSDKTapMomentListener {
    void onMomentOpen();
   void onMomentClose();
}
