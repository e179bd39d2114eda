/*
 * Checks how GameActivity reacts to Unity calls, keys and PYW SDK events. Each test launches the
 * app through AppTestBase and drives an entry point, a key press, a listener event or a broadcast.
 * It then runs idle() so that work posted to the main looper and broadcasts are delivered. Finally
 * it reads what was logged under "UnityPlayer", "PYWPlatform" and "SDKCallback". The PYWPlatform
 * shown here answers through the listener that initSDK registered, so one call can fan out into
 * both listener and broadcast paths.
 */
package com.obbelio.qm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Process;
import android.view.KeyEvent;

import com.pyw.c.a;
import com.pyw.open.support.PYWPlatform;
import com.pyw.open.support.User;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowProcess;

import java.util.Arrays;
import java.util.List;

public class SdkEventsTest extends AppTestBase {
    /**
     * The exact sign-out message Unity must get; tests compare it as a whole string, so key order
     * and spacing must match what is sent.
     */
    private static final String LOGOUT = "{\"callback\":\"loginOutCallBack\"}";

    @Test
    public void loginSendsUserToUnityFromListenerAndReceiverAndShowsFloatView() throws Exception {
        launch();
        GameActivity.onLogin("");
        // Without idle() the broadcast-driven half of the login would not yet have run, and only
        // one message could be counted.
        idle();

        // After login, the id kept by a.a() (set through its c method, read back by q) must equal
        // this value.
        assertEquals("679", a.a().q());
        User user = PYWPlatform.getCurrentUser();
        List<String> sent = unity("onExternalInterface");
        // Two loginCallBack messages are expected, one through the SDK listener and one through
        // the login broadcast, and both must carry the user PYWPlatform holds now.
        assertEquals(2, sent.size());
        for (String message : sent) {
            JSONObject json = new JSONObject(message);
            assertEquals("loginCallBack", json.getString("callback"));
            assertEquals(user.getUserId(), json.getString("userId"));
            assertEquals(user.getToken(), json.getString("token"));
        }
        assertTrue(logs("PYWPlatform").contains("showFloatView"));
    }

    @Test
    public void loginsReportedOffTheMainThreadEachSendTheirOwnUser() throws Exception {
        GameActivity activity = launch().get();
        String[] first = new String[1];
        Thread sdkThread = new Thread(() -> {
            PYWPlatform.openLogin(activity);
            // Captured between the two logins, because the second openLogin replaces the current
            // user with a new random one.
            first[0] = PYWPlatform.getCurrentUser().getUserId();
            PYWPlatform.openLogin(activity);
        });
        sdkThread.start();
        sdkThread.join();
        idle();

        // If the work posted from the SDK thread read the current user when it ran, after both
        // logins, the first message would carry the second id and this would fail.
        assertEquals(first[0], new JSONObject(unity("onExternalInterface").get(0)).getString("userId"));
    }

    @Test
    public void startLoginEventHidesFloatViewAndLogsOutOfUnity() {
        GameActivity activity = launch().get();
        // Per the test name, event 3 is the start-login event; it must hide the float view and
        // send Unity exactly one sign-out message.
        new SDKEventListener(activity).onEvent(3, null);
        idle();

        assertTrue(logs("PYWPlatform").contains("hideFloatView"));
        assertEquals(Arrays.asList(LOGOUT), unity("onExternalInterface"));
    }

    @Test
    public void loginOutTellsUnityHidesFloatViewAndSignsOut() {
        launch();
        GameActivity.onLogin("");
        idle();
        // No idle() follows, so the sign-out message, hideFloatView, logout and the cleared user
        // must all happen inside loginOut itself.
        GameActivity.loginOut("");

        assertTrue(unity("onExternalInterface").contains(LOGOUT));
        assertTrue(logs("PYWPlatform").containsAll(Arrays.asList("hideFloatView", "logout")));
        assertNull(PYWPlatform.getCurrentUser());
    }

    @Test
    public void backExitsThroughSdkOtherKeysGoToUnity() {
        GameActivity activity = launch().get();
        // KEYCODE_A must be consumed (true) and handed to the player view, which logs it as
        // "injectEvent" plus the key code.
        assertTrue(activity.onKeyDown(KeyEvent.KEYCODE_A, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_A)));
        assertEquals(Arrays.asList("injectEvent " + KeyEvent.KEYCODE_A), logs("UnityPlayer"));
        assertFalse(activity.isFinishing());

        // exitGame in the PYWPlatform shown here answers at once with event 7. idle() then
        // delivers what the listener posts or broadcasts, and the test expects the activity to
        // finish and ShadowProcess to record a kill of this process.
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        idle();

        assertTrue(logs("PYWPlatform").contains("exitGame"));
        assertTrue(activity.isFinishing());
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void chargeErrorAndCancelEventsAreOnlyLogged() {
        GameActivity activity = launch().get();
        SDKEventListener listener = new SDKEventListener(activity);
        Bundle error = new Bundle();
        error.putString("sdk_extra_erro", "network down");
        Bundle cancel = new Bundle();
        cancel.putString("sdk_extra_orderid", "o-9");

        listener.onEvent(2, null);
        listener.onEvent(4, error);
        listener.onEvent(6, cancel);
        listener.onEvent(4, null);
        listener.onEvent(6, null);
        idle();

        // Worked order. Event 2 logs the completion text. Event 4 logs the error string, or "null"
        // with no bundle. Event 6 logs the cancel prefix plus the order id, or "null" when the
        // bundle is missing. None of these may reach Unity or finish the activity.
        assertEquals(Arrays.asList("充值完成", "network down", "取消支付:o-9", "null", "取消支付:null"), logs("SDKCallback"));
        assertTrue(logs("UnityPlayer").isEmpty());
        assertFalse(activity.isFinishing());
    }

    @Test
    public void broadcastsWithoutTheProcessKeyAreIgnored() {
        GameActivity activity = launch().get();
        GameActivity.onLogin("");
        idle();
        // Baseline count after one real login, so later extra messages would show up as a
        // difference.
        int sent = unity("onExternalInterface").size();

        for (String action : new String[]{GameActivity.ACTION_LOGIN_SDK_SUCCESS,
                GameActivity.ACTION_TO_START_LOGIN, GameActivity.ACTION_TO_EXIT_GAME}) {
            // Each broadcast targets this package and carries a key other than the process key, so
            // every receiver must drop it. That means no new Unity message, no hideFloatView from
            // the start-login path and no finish from the exit path.
            activity.sendBroadcast(new Intent(action).setPackage(activity.getPackageName())
                    .putExtra(GameActivity.EXTRA_SDK_BROADCAST_KEY, "forged"));
        }
        idle();

        assertEquals(sent, unity("onExternalInterface").size());
        assertFalse(logs("PYWPlatform").contains("hideFloatView"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void lifecycleCallsReachTheSdks() {
        ActivityController<GameActivity> controller = launch();
        Configuration turned = new Configuration(controller.get().getResources().getConfiguration());
        // Flipping the orientation guarantees that the new Configuration differs from the current
        // one.
        turned.orientation = turned.orientation == Configuration.ORIENTATION_LANDSCAPE
                ? Configuration.ORIENTATION_PORTRAIT : Configuration.ORIENTATION_LANDSCAPE;
        controller.configurationChange(turned);
        controller.newIntent(new Intent("again"));
        controller.get().onActivityResult(5, 0, null);
        // setup() has already driven onStart and onResume; this chain adds onPause, onStop,
        // onRestart and onDestroy.
        controller.pause().stop().restart().resume().pause().stop().destroy();

        List<String> calls = logs("PYWPlatform");
        for (String call : new String[]{"onStart", "onResume", "onPause", "onStop", "onRestart",
                "onDestroy", "onActivityResult 5 0 null"}) {
            assertTrue(call, calls.contains(call));
        }
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("configurationChanged ")));
        assertTrue(calls.stream().anyMatch(c -> c.startsWith("newIntent ") && c.contains("again")));
        // After destroy no receiver may still take the exit broadcast.
        assertEquals(0, exitReceivers());

        // The application forwards its own configuration change to a's static helper, which logs
        // it under "PYW.a" next to the attachBaseContext call made at start.
        RuntimeEnvironment.getApplication().onConfigurationChanged(turned);
        assertTrue(logs("PYW.a").stream().anyMatch(c -> c.startsWith("attachBaseContext ")));
        assertTrue(logs("PYW.a").stream().anyMatch(c -> c.startsWith("onConfigurationChanged ")));
    }
}
