/*
 * Application class that runs QuickSdkApplication's lifecycle steps first, then passes each event
 * and its argument to a's static a methods.
 */
package com.obbelio.qm;

import android.content.Context;
import android.content.res.Configuration;

import com.pyw.c.a;
import com.quicksdk.QuickSdkApplication;

/**
 * 游戏Application
 */
public class SdkApplication extends QuickSdkApplication {
    @Override
    public void onCreate() {
        super.onCreate();
        a.a(this);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        a.a(this,newConfig);
    }
    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        a.a(this,base);
    }
}
