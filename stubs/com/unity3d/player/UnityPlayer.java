/*
 * Stand-in for the Unity engine's player view (the engine is not rebuilt here). It is a plain
 * FrameLayout that logs, under the tag "UnityPlayer", each key it takes and each message sent to
 * the game's scripts.
 */
package com.unity3d.player;

import android.content.Context;
import android.util.Log;
import android.view.KeyEvent;
import android.widget.FrameLayout;

public class UnityPlayer extends FrameLayout {
    static final String TAG = "UnityPlayer";

    public UnityPlayer(Context context) {
        super(context);
    }

    public boolean injectEvent(KeyEvent event) {
        Log.d(TAG, "injectEvent " + event.getKeyCode());
        return true;
    }

    public static void UnitySendMessage(String gameObject, String method, String message) {
        Log.d(TAG, gameObject + "." + method + " " + message);
    }
}
