// Stand-in for the Pangle ad SDK's AdSlot ad request description (outside SDK, not available to this build).
package com.bytedance.sdk.openadsdk;

/**
 * Keeps every value its builder sets but reads back only the code id, reward name and reward
 * amount; the rest appear only in toString, whereas Pangle's AdSlot also has getters such as
 * getUserID and getMediaExtra.
 */
public class AdSlot {

    private String codeId;
    private boolean supportDeepLink;
    private int imgAcceptedWidth;
    private int imgAcceptedHeight;
    private String rewardName;
    private int rewardAmount;
    private String userID;
    private String mediaExtra;
    private int orientation;

    private AdSlot() {
    }

    public String getCodeId() {
        return codeId;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getRewardAmount() {
        return rewardAmount;
    }

    @Override
    public String toString() {
        return "AdSlot{codeId=" + codeId + ", supportDeepLink=" + supportDeepLink
                + ", imgAcceptedSize=" + imgAcceptedWidth + "x" + imgAcceptedHeight
                + ", rewardName=" + rewardName + ", rewardAmount=" + rewardAmount
                + ", userID=" + userID + ", mediaExtra=" + mediaExtra + ", orientation=" + orientation + "}";
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setCodeId(String codeId) {
            slot.codeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean supportDeepLink) {
            slot.supportDeepLink = supportDeepLink;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            slot.imgAcceptedWidth = width;
            slot.imgAcceptedHeight = height;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setRewardAmount(int rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setUserID(String userID) {
            slot.userID = userID;
            return this;
        }

        public Builder setMediaExtra(String mediaExtra) {
            slot.mediaExtra = mediaExtra;
            return this;
        }

        public Builder setOrientation(int orientation) {
            slot.orientation = orientation;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
