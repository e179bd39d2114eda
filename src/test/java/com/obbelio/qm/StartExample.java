package com.obbelio.qm;

import android.view.KeyEvent;

import org.junit.Test;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/**
 * Starts the app and plays Unity's part once: each entry point with sample input, Back last, then
 * prints what reached Unity. Left out of the default test run: mvn test -Dtest=StartExample
 */
public class StartExample extends AppTestBase {

    @Test
    public void run() {
        GameActivity activity = launch().get();
        ShadowLooper.idleMainLooper(3500, TimeUnit.MILLISECONDS);

        GameActivity.loadLua("game");
        GameActivity.initBuild("");
        GameActivity.onLogin("");
        idle();
        GameActivity.onUpdateRole(String.format(UnityEntryPointsTest.ROLE, "createRole"));
        GameActivity.onPay("{\"productName\":\"Gems\",\"price\":6,\"productId\":\"g6\",\"orderId\":\"o-1\","
                + "\"roleName\":\"Hero\",\"roleId\":\"r1\",\"zoneid\":3,\"zonename\":\"Zone 3\",\"channel\":1,\"url\":\"u\"}");
        GameActivity.onShare("");
        idle();
        GameActivity.openGMStore("");
        GameActivity.loginOut("");
        idle();
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();

        System.out.println("Messages that reached Unity:");
        for (String message : logs("UnityPlayer")) {
            System.out.println("  " + message);
        }
        System.out.println("Activity finishing after Back: " + activity.isFinishing());
    }
}
