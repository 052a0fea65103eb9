/*
 * Creates the Unity player after the superclass's onCreate. mUnityPlayer stays null until then, so
 * subclasses use it only after super.onCreate.
 */
package com.dordevio.mt;

import android.app.Activity;
import android.os.Bundle;

import com.unity3d.player.UnityPlayer;

/**
 * Hosts the Unity player; subclasses show its view.
 */
public class UnityPlayerActivity extends Activity {
    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
    }
}
