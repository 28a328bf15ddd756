// Stand-in for the analytics SDK's TeaConfigBuilder (outside SDK, not available to this build).
package com.ss.android.common.applog;

import android.content.Context;

public class TeaConfigBuilder {

    private String appName;
    private String channel;
    private int aid;

    private TeaConfigBuilder() {
    }

    public static TeaConfigBuilder create(Context context) {
        return new TeaConfigBuilder();
    }

    public TeaConfigBuilder setAppName(String appName) {
        this.appName = appName;
        return this;
    }

    public TeaConfigBuilder setChannel(String channel) {
        this.channel = channel;
        return this;
    }

    public TeaConfigBuilder setAid(int aid) {
        this.aid = aid;
        return this;
    }

    public TeaConfig createTeaConfig() {
        return new TeaConfig(appName, channel, aid);
    }
}
