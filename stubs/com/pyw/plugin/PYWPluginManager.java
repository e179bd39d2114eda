/*
 * Stand-in for the PYW SDK's plugin registry (the SDK is not rebuilt here). No plugin is loaded at
 * start; GameActivity.reCheckPlugin fills the two fields by reflection.
 */
package com.pyw.plugin;

import android.content.Context;

import com.pyw.plugin.pyw.PYWChannel;
import com.pyw.plugin.quick.QuickPlugin;

public class PYWPluginManager {
    private static PYWChannel sPYWChannelPlugin;
    private static QuickPlugin sChannelPlugin;

    public static PYWChannel getPYWChannelPlugin(Context context) {
        return sPYWChannelPlugin;
    }

    public static QuickPlugin getChannelPlugin(Context context) {
        return sChannelPlugin;
    }
}
