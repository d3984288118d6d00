/*
 * Covers the launcher's start paths against the MultiopenServer: permissions granted with a
 * matching version, a version answer without a name, permissions denied, and no network. setUp
 * starts the server before each test, and a test may restart it with other version data.
 */
package com.velrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.MultiopenServer;

@RunWith(RobolectricTestRunner.class)
public class LauncherActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() throws Exception {
        // Serves latest version "1.0" with code 1, which the first test treats as the app's own
        // version.
        MultiopenServer.start().setLatestVersion("1.0", 1);
    }

    @Test
    public void sameVersionOpensMainScreenAndStoresTheReport() throws Exception {
        // Granting all three permissions before setup skips the request, so the launcher goes
        // straight to its network work.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Waits for both the handover and the "report" flag stored in the "Login" preferences.
        Waits.until(() -> activity.isFinishing()
                && app.getSharedPreferences("Login", Context.MODE_PRIVATE).getBoolean("report", false));
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void versionAnswerWithoutNameOpensMainScreen() throws Exception {
        // Restarts the server with no version name and code 2; the launcher must still open the
        // main screen.
        MultiopenServer.start().setLatestVersion(null, 2);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Waits.until(activity::isFinishing);
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void deniedPermissionsFinishTheLauncher() {
        LauncherActivity activity = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Without granted permissions, setup makes the launcher request them with code 110.
        assertEquals(110, shadowOf(activity).getLastRequestedPermission().requestCode);
        int denied = PackageManager.PERMISSION_DENIED;
        // The permission names are left null; the denial codes alone must make the launcher
        // finish.
        activity.onRequestPermissionsResult(110, new String[3], new int[]{denied, denied, denied});
        assertTrue(activity.isFinishing());
    }

    @Test
    public void noNetworkSaysSo() {
        // With no active network, the toast is checked right after setup, before any permission
        // handling.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Robolectric.buildActivity(LauncherActivity.class).setup();
        assertEquals("当前无可用网络！", ShadowToast.getTextOfLatestToast());
    }
}
