// Stand-in for the Unity engine's UnityPlayer (outside SDK, not available to this build).
// Messages meant for the game scripts are printed and kept in order instead.
package com.unity3d.player;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UnityPlayer {

    /**
     * Every message sent, as "obj.method: msg", oldest first.
     */
    public static final List<String> messages = Collections.synchronizedList(new ArrayList<String>());

    public static void UnitySendMessage(String obj, String method, String msg) {
        String line = obj + "." + method + ": " + msg;
        System.out.println("UnitySendMessage " + line);
        messages.add(line);
    }
}
