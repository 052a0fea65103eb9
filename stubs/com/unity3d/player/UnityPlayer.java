// Stand-in for the Unity engine's player, which only a Unity export provides. It draws no game:
// its view is a plain dark surface, and each message to the game is logged under the tag Unity.
package com.unity3d.player;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;

public class UnityPlayer {
  private final View mView;

  public UnityPlayer(Context context) {
    mView = new View(context);
    mView.setBackgroundColor(Color.rgb(24, 28, 40));
  }

  public View getView() {
    return mView;
  }

  /** Logs at INFO under the tag Unity as Object.Method(param). */
  public static void UnitySendMessage(String object, String method, String param) {
    Log.i("Unity", object + "." + method + "(" + param + ")");
  }
}
