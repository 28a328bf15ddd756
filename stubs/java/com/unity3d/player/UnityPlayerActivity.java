// Stand-in for the Unity engine's player activity (outside SDK, not available to this build).
// The real one hosts the game view; this stand-in is a plain Activity so the host code can run.
package com.unity3d.player;

import android.app.Activity;
import android.os.Bundle;

public class UnityPlayerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
