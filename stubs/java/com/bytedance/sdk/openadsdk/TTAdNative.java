// Stand-in for the Pangle ad SDK's TTAdNative ad loader (outside SDK, not available to this build).
// A slot with a code id "loads" at once: the ad is built from the slot, no network is used.
package com.bytedance.sdk.openadsdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class TTAdNative {

    /**
     * Error code answered when the slot carries no code id.
     */
    public static final int ERROR_CODE_NO_CODE_ID = 1001;

    private final TTAdConfig config;

    TTAdNative(TTAdConfig config) {
        this.config = config;
    }

    public void loadRewardVideoAd(final AdSlot adSlot, final RewardVideoAdListener listener) {
        Log.i("TTAdNative", "loadRewardVideoAd " + adSlot + " app=" + config.getAppId());
        if (listener == null) {
            return;
        }
        Handler handler = new Handler(Looper.getMainLooper());
        if (adSlot == null || TextUtils.isEmpty(adSlot.getCodeId())) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    listener.onError(ERROR_CODE_NO_CODE_ID, "广告位ID为空");
                }
            });
            return;
        }
        final TTRewardVideoAd ad = new TTRewardVideoAd(adSlot);
        handler.post(new Runnable() {
            @Override
            public void run() {
                listener.onRewardVideoAdLoad(ad);
                listener.onRewardVideoCached();
            }
        });
    }

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoAdLoad(TTRewardVideoAd ad);

        void onRewardVideoCached();
    }
}
