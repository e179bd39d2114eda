/*
 * Stand-in for the PYW SDK's QuickSDK channel plugin (the SDK is not rebuilt here); logs onCreate
 * under the tag "PYWPlugin".
 */
package com.pyw.plugin.quick;

import android.app.Activity;
import android.util.Log;

public class QuickPlugin {
    public void onCreate(Activity activity) {
        Log.d("PYWPlugin", "QuickPlugin.onCreate " + activity.getClass().getName());
    }
}
