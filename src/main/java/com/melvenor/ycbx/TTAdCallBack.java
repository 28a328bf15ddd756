/*
 * Receives the rewarded-video events that MainActivity.loadAd forwards, covering load, cache,
 * show, click, playback, reward verification, skip, close and errors, plus download and install
 * progress for ads that install apps. PlayVedio also calls onError with code 12 when no ad is
 * loaded.
 */
package com.melvenor.ycbx;

public interface TTAdCallBack {
    void onAdShow();

    void onAdVideoBarClick();

    void onAdClose();

    void onVideoComplete();

    //错误回调
    void onError(int rewardErrorCode, String rewardErrorMsg);

    void onVideoError();

    //奖励验证回调
    void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName);

    //跳过视频时触发
    void onSkippedVideo();

    void onRewardVideoCached();

    /**
     * 广告应用下载暂停时回调
     *
     * @param totalBytes 总字节数
     * @param currBytes  当前下载字节数
     * @param fileName   文件名
     * @param appName    应用名
     */
    void onDownloadPaused(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFailed(long totalBytes, long currBytes, String fileName, String appName);

    void onDownloadFinished(long totalBytes, String fileName, String appName);

    void onInstalled(String fileName, String appName);
}
