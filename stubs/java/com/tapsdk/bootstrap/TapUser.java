// Stand-in for the TapTap sign-in SDK's user (outside SDK, not available to this build).
package com.tapsdk.bootstrap;

public class TapUser {

    private final String objectId;
    private final String nickname;

    TapUser(String objectId, String nickname) {
        this.objectId = objectId;
        this.nickname = nickname;
    }

    public String getObjectId() {
        return objectId;
    }

    public String getNickname() {
        return nickname;
    }

    @Override
    public String toString() {
        return "TapUser{objectId=" + objectId + ", nickname=" + nickname + "}";
    }
}
