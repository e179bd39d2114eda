/*
 * Stand-in for QuickSDK's user entry point (the sign-in service is not rebuilt here); logs, under
 * the tag "QuickSDK", each role it is given and whether it was just created.
 */
package com.quicksdk;

import android.app.Activity;
import android.util.Log;

import com.quicksdk.entity.GameRoleInfo;

public class User {
    private static final User INSTANCE = new User();

    public static User getInstance() {
        return INSTANCE;
    }

    public void setGameRoleInfo(Activity activity, GameRoleInfo info, boolean isCreate) {
        Log.d("QuickSDK", "setGameRoleInfo " + info + " isCreate=" + isCreate);
    }
}
