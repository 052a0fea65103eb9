/*
 * Forwards a named method call with one string argument to the Unity receiver object, and logs
 * each call at debug level.
 */
package com.dordevio.common.util;

import com.unity3d.player.UnityPlayer;

public class AndroidToUnity
{
    //unity接收者
    private static final String Unity_Object_Name = "Platform";

    public static void SendMessageToUnity(String methodName, String param)
    {
        Logger.d("Call unity method " + methodName + " with param " + param);
        UnityPlayer.UnitySendMessage(Unity_Object_Name, methodName, param);
    }
}
