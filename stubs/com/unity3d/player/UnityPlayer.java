// A plain stand-in for the Unity engine's UnityPlayer, with only what the plugin calls. It is not
// Unity: UnitySendMessage prints each message and keeps it in Messages as
// "<gameObject>.<method>: <message>", so the example and the tests read what Unity would receive.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer
{
    public static Activity currentActivity;

    public static final List<String> Messages = new ArrayList<>();

    /**
     * Unlike Unity, no game object's method is invoked here.
     */
    public static void UnitySendMessage(String gameObject, String method, String message)
    {
        String line = gameObject + "." + method + ": " + message;
        System.out.println(line);
        Messages.add(line);
    }
}
