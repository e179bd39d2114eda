/*
 * Stand-in for QuickSDK's application base class (the sign-in service is not rebuilt here): a
 * plain Application.
 */
package com.quicksdk;

import android.app.Application;

public class QuickSdkApplication extends Application {
}
