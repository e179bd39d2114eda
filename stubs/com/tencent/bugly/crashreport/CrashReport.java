/*
 * Stand-in for the crash-report service's client (served only as a native Android library that
 * reports to a remote service); logs the call under the tag "CrashReport".
 */
package com.tencent.bugly.crashreport;

import android.content.Context;
import android.util.Log;

public class CrashReport {
    public static void initCrashReport(Context context) {
        Log.d("CrashReport", "initCrashReport " + context.getPackageName());
    }
}
