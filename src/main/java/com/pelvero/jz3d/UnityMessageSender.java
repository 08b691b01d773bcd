package com.pelvero.jz3d;

import com.unity3d.player.UnityPlayer;

/**
 * Hands the channel's answers to the game engine's SDK object.
 */
public class UnityMessageSender {

    private static final String GAME_OBJECT = "SDKManager";

    public static void sendToSdk(String name, String msg) {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, name, msg);
    }
}
