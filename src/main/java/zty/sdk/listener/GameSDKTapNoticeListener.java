/*
 * Callback pair: success receives a string argument named isPopular, and failure takes no
 * arguments.
 */
package zty.sdk.listener;

public interface GameSDKTapNoticeListener {
    void onNoticeSucess(String isPopular);
    void onNoticeFailed();
}
