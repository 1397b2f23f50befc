package com.unity3d.player;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Unity engine's UnityPlayer, the host of com.pridefen.ads.unity: records every
 * message sent to a game object as {object, method, message}.
 */
public class UnityPlayer {
    public static final List<String[]> sent = new ArrayList<String[]>();

    public static void UnitySendMessage(String gameObject, String method, String message) {
        // Only records; in Unity the message reaches the game object's method.
        sent.add(new String[]{gameObject, method, message});
    }
}
