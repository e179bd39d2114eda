/*
 * Turns PYW SDK events into app-scoped broadcasts that GameActivity's SDKResultReceiver handles,
 * each tagged with GameActivity.SDK_BROADCAST_KEY. A login event also calls
 * GameActivity.newLoginSuccess directly before broadcasting.
 */
package com.obbelio.qm;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pyw.open.support.OnSDKEventListener;
import com.pyw.open.support.User;

public class SDKEventListener implements OnSDKEventListener {
    private Context mContext;
    public SDKEventListener(Context ctx) {
        mContext = ctx;
    }

    /**
     * setPackage keeps delivery inside this app, and the key extra lets the receiver reject
     * intents built anywhere else.
     */
    private void sendSdkBroadcast(String action) {
        Intent intent = new Intent(action);
        intent.setPackage(mContext.getPackageName());
        intent.putExtra(GameActivity.EXTRA_SDK_BROADCAST_KEY, GameActivity.SDK_BROADCAST_KEY);
        mContext.sendBroadcast(intent);
    }

    @Override
    public void onEvent(int event, Bundle extras) {
        switch (event) {
            // The broadcast goes out even when extras or the user is missing.
            case 1: {
                if (extras != null) {
                    User user = (User) extras.getSerializable("sdk_extra_user");
                    if (user != null) {
                        Log.d("SDKCallback", "用户ID：" + user.getUserId());
	                    GameActivity.newLoginSuccess(user);
                    }
                }
                sendSdkBroadcast(GameActivity.ACTION_LOGIN_SDK_SUCCESS);
            }
            break;
            // Events 3 and 7 only broadcast; the other handled codes only log.
            case 3:
               sendSdkBroadcast(GameActivity.ACTION_TO_START_LOGIN);
                break;
            case 7:
                sendSdkBroadcast(GameActivity.ACTION_TO_EXIT_GAME);
                break;
            case 2: {
                Log.d("SDKCallback","充值完成");
            }
            break;
            case 4:
                Log.d("SDKCallback",String.valueOf(extras == null ? null : extras.getString("sdk_extra_erro")));
                break;
            case 6:
                Log.d("SDKCallback","取消支付:"+(extras == null ? null : extras.getString("sdk_extra_orderid")));
                break;
            default:
                break;
        }
    }
}
