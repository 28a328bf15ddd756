// Stand-in for the Pangle ad SDK's TTRewardVideoAd (outside SDK, not available to this build).
// There is no video: showing the ad reports show, complete, the slot's reward and close at once.
package com.bytedance.sdk.openadsdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

public class TTRewardVideoAd {

    private final AdSlot slot;
    private RewardAdInteractionListener interactionListener;
    private TTAppDownloadListener downloadListener;

    TTRewardVideoAd(AdSlot slot) {
        this.slot = slot;
    }

    public void setRewardAdInteractionListener(RewardAdInteractionListener listener) {
        this.interactionListener = listener;
    }

    public void setDownloadListener(TTAppDownloadListener listener) {
        // The stand-in's ads download nothing, so this listener is kept but never called.
        this.downloadListener = listener;
    }

    public void showRewardVideoAd(Activity activity) {
        Log.i("TTRewardVideoAd", "showRewardVideoAd " + slot.getCodeId() + " in "
                + (activity == null ? null : activity.getClass().getSimpleName()));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                RewardAdInteractionListener listener = interactionListener;
                if (listener == null) {
                    return;
                }
                listener.onAdShow();
                listener.onVideoComplete();
                listener.onRewardVerify(true, slot.getRewardAmount(), slot.getRewardName(), 0, "");
                listener.onAdClose();
            }
        });
    }

    public interface RewardAdInteractionListener {
        void onAdShow();

        void onAdVideoBarClick();

        void onAdClose();

        void onVideoComplete();

        void onVideoError();

        void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName, int errorCode, String errorMsg);

        void onSkippedVideo();
    }
}
