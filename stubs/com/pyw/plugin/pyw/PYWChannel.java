/*
 * Stand-in for the PYW SDK's own channel plugin (the SDK is not rebuilt here); logs onCreate under
 * the tag "PYWPlugin".
 */
package com.pyw.plugin.pyw;

import android.app.Activity;
import android.util.Log;

public class PYWChannel {
    public void onCreate(Activity activity) {
        Log.d("PYWPlugin", "PYWChannel.onCreate " + activity.getClass().getName());
    }
}
