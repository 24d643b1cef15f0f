/*
 * Stand-in for the Unity engine's player, which is not rebuilt here: it keeps every message the
 * Android code sends to the game, so a run can read them.
 */
package com.unity3d.player;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class UnityPlayer {
    private static final List<String[]> sSentMessages = new CopyOnWriteArrayList<>();

    public static void UnitySendMessage(String gameObject, String methodName, String message) {
        sSentMessages.add(new String[]{gameObject, methodName, message});
    }

    /**
     * Each entry is {gameObject, methodName, message}, oldest first.
     */
    public static List<String[]> getSentMessages() {
        return sSentMessages;
    }
}
