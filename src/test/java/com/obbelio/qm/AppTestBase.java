package com.obbelio.qm;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Launches the app from its launcher intent, as the manifest declares it, and reads the logs. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

    static ActivityController<GameActivity> launch() {
        Intent intent = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.obbelio.qm");
        assertEquals(GameActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(GameActivity.class, intent).setup();
    }

    /** Runs what is due on the main looper: posted tasks and broadcasts. */
    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** How many registered receivers take the exit broadcast. */
    static int exitReceivers() {
        return shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(
                new Intent(GameActivity.ACTION_TO_EXIT_GAME)).size();
    }

    /** Messages logged under the tag, oldest first. */
    static List<String> logs(String tag) {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            messages.add(item.msg);
        }
        return messages;
    }

    /** What reached Unity's main object under the method name. */
    static List<String> unity(String method) {
        String prefix = "main." + method + " ";
        List<String> messages = new ArrayList<>();
        for (String message : logs("UnityPlayer")) {
            if (message.startsWith(prefix)) {
                messages.add(message.substring(prefix.length()));
            }
        }
        return messages;
    }
}
