/*
 * Checks startup. The launched application must be SdkApplication. The activity must show a splash
 * view inside the player view, register both channel plugins, initialise the PYW SDK and crash
 * reporting once, and remove the splash after a delay. Focus and system-bar changes must put the
 * immersive flags back.
 */
package com.obbelio.qm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;

import com.pyw.c.a;
import com.pyw.plugin.PYWPluginManager;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

public class StartTest extends AppTestBase {
    /**
     * Compared under this mask, so other system-UI flags the activity sets do not affect the
     * checks.
     */
    private static final int IMMERSIVE = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;

    @Test
    public void startShowsSplashInitialisesSdkAndHidesSplashLater() {
        GameActivity activity = launch().get();
        // The first child of the content frame is the view passed to setContentView, the player
        // view.
        ViewGroup player = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);

        assertTrue(RuntimeEnvironment.getApplication() instanceof SdkApplication);
        assertTrue(logs("PYW.a").contains("onCreate " + SdkApplication.class.getName()));
        assertEquals(1, player.getChildCount());
        // The single child with a background is the splash.
        assertNotNull(player.getChildAt(0).getBackground());
        assertNotNull(PYWPluginManager.getPYWChannelPlugin(activity));
        assertNotNull(PYWPluginManager.getChannelPlugin(activity));
        // The plugin manager and a.j must hold the very same QuickPlugin object, not two copies.
        assertSame(PYWPluginManager.getChannelPlugin(activity), a.j);
        assertTrue(logs("PYWPlatform").contains("initSDK " + SDKEventListener.class.getName()));
        // Exactly one receiver for the exit broadcast is registered after launch.
        assertEquals(1, exitReceivers());
        assertEquals(1, logs("CrashReport").size());

        // At 3000 ms after launch the splash is still present; by 3500 ms it is gone, so its
        // removal is due within that window.
        ShadowLooper.idleMainLooper(3000, TimeUnit.MILLISECONDS);
        assertEquals(1, player.getChildCount());
        ShadowLooper.idleMainLooper(500, TimeUnit.MILLISECONDS);
        assertEquals(0, player.getChildCount());
    }

    @Test
    public void focusAndShownNavigationBarReapplyImmersiveFlags() {
        GameActivity activity = launch().get();
        View decor = activity.getWindow().getDecorView();

        // Clearing every flag and then gaining focus must restore both immersive flags.
        decor.setSystemUiVisibility(0);
        activity.onWindowFocusChanged(true);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);

        decor.setSystemUiVisibility(0);
        // A visibility change to 0 means the bars were shown, and the flags must be applied again.
        decor.dispatchSystemUiVisibilityChanged(0);
        assertEquals(IMMERSIVE, decor.getSystemUiVisibility() & IMMERSIVE);
    }
}
