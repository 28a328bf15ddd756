// Stand-in for the ad attribution SDK's PlayMad (outside SDK, not available to this build): logs only.
package cn.playmad.ads.gtch.google.com.playmadsdk;

import android.util.Log;

public class PlayMad {

    private static PlayMad instance;

    private PlayMad() {
    }

    public static synchronized PlayMad getInstance() {
        if (instance == null) {
            instance = new PlayMad();
        }
        return instance;
    }

    public void sendSigninEvent(String name, int count) {
        Log.i("PlayMad", "sendSigninEvent name=" + name + ", count=" + count);
    }

    public void sendSignupEvent(String name, int count) {
        Log.i("PlayMad", "sendSignupEvent name=" + name + ", count=" + count);
    }
}
