/*
 * Stand-in for the PYW SDK's platform entry points (the sign-in and billing service is not rebuilt
 * here). Every call is logged under the tag "PYWPlatform". It answers through the listener that
 * initSDK got: openLogin signs in a fresh stand-in user (event 1), exitGame answers as a player who
 * confirms (event 7) and openChargeCenter answers unpaid (event 6).
 */
package com.pyw.open.support;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import org.json.JSONObject;

import java.util.Map;
import java.util.UUID;

public class PYWPlatform {
    private static final String TAG = "PYWPlatform";
    private static OnSDKEventListener listener;
    private static User currentUser;

    public static void initSDK(Application app, Activity activity, OnSDKEventListener sdkListener) {
        Log.d(TAG, "initSDK " + sdkListener.getClass().getName());
        listener = sdkListener;
    }

    public static void openLogin(Activity activity) {
        currentUser = new User(UUID.randomUUID().toString(), UUID.randomUUID().toString());
        Log.d(TAG, "openLogin " + currentUser.getUserId());
        Bundle extras = new Bundle();
        extras.putSerializable("sdk_extra_user", currentUser);
        listener.onEvent(1, extras);
    }

    public static User getCurrentUser() {
        return currentUser;
    }

    public static void logout() {
        Log.d(TAG, "logout");
        currentUser = null;
    }

    public static void exitGame(Activity activity) {
        Log.d(TAG, "exitGame");
        listener.onEvent(7, new Bundle());
    }

    public static void openChargeCenter(Activity activity, Map params, boolean landscape) {
        Log.d(TAG, "openChargeCenter " + new JSONObject(params) + " " + landscape);
        Bundle extras = new Bundle();
        extras.putString("sdk_extra_orderid", String.valueOf(params.get("order_id")));
        listener.onEvent(6, extras);
    }

    public static void getRoleMessage(Activity activity, Map role) {
        Log.d(TAG, "getRoleMessage " + new JSONObject(role));
    }

    public static void showFloatView() {
        Log.d(TAG, "showFloatView");
    }

    public static void hideFloatView() {
        Log.d(TAG, "hideFloatView");
    }

    public static void onPause() {
        Log.d(TAG, "onPause");
    }

    public static void onResume() {
        Log.d(TAG, "onResume");
    }

    public static void onStart() {
        Log.d(TAG, "onStart");
    }

    public static void onRestart() {
        Log.d(TAG, "onRestart");
    }

    public static void onStop() {
        Log.d(TAG, "onStop");
    }

    public static void onDestroy() {
        Log.d(TAG, "onDestroy");
    }

    public static void newIntent(Intent intent) {
        Log.d(TAG, "newIntent " + intent);
    }

    public static void configurationChanged(Configuration config) {
        Log.d(TAG, "configurationChanged " + config);
    }

    public static void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.d(TAG, "onActivityResult " + requestCode + " " + resultCode + " " + data);
    }
}
