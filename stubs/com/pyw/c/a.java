/*
 * Stand-in for the PYW SDK's application helper (the sign-in and billing service is not rebuilt
 * here). It logs, under the tag "PYW.a", the application lifecycle calls it gets, holds the
 * plugins that GameActivity.reCheckPlugin puts in i, j and k, and keeps one stored id.
 */
package com.pyw.c;

import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.text.TextUtils;
import android.util.Log;

import com.pyw.plugin.pyw.PYWChannel;
import com.pyw.plugin.quick.QuickPlugin;

public class a {
    private static final String TAG = "PYW.a";
    private static final a INSTANCE = new a();
    public static PYWChannel i;
    public static QuickPlugin j;
    public static PYWChannel k;
    private String id = "";

    public static a a() {
        return INSTANCE;
    }

    public static void a(Application app) {
        Log.d(TAG, "onCreate " + app.getClass().getName());
    }

    public static void a(Application app, Configuration config) {
        Log.d(TAG, "onConfigurationChanged " + config);
    }

    public static void a(Application app, Context base) {
        Log.d(TAG, "attachBaseContext " + base.getClass().getName());
    }

    public String q() {
        Log.d(TAG, "q " + id);
        return id;
    }

    public boolean d(String value) {
        Log.d(TAG, "d " + value);
        return TextUtils.isEmpty(value);
    }

    public void c(String value) {
        Log.d(TAG, "c " + value);
        id = value;
    }
}
