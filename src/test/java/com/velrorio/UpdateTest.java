/*
 * Covers the update path from LauncherActivity. MultiopenServer's version.aspx is set to answer
 * 1.1 / 2, which the launcher meets with an update tip. The positive button finishes the launcher
 * and starts loadService with the update URL. The test runs that service itself, since Robolectric
 * only records started services, and checks the downloaded package and its install intent. For a
 * cut download it checks the failure toast, the cleared notification and the service stopping
 * itself.
 */
package com.velrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.velrorio.util.loadService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import server.MultiopenServer;

@RunWith(RobolectricTestRunner.class)
public class UpdateTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private LauncherActivity launcher;

    @Before
    public void setUp() throws Exception {
        MultiopenServer.start().setLatestVersion("1.1", 2);
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
    }

    private AlertDialog launchToUpdateTip() throws Exception {
        launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        Waits.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog tip = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("更新提示", shadowOf(tip).getTitle());
        return tip;
    }

    private loadService runService(String url) {
        // create() then startCommand(0, 1) runs onCreate and then onStartCommand with flags 0 and
        // start id 1, as the system would after startService.
        return Robolectric.buildService(loadService.class, new Intent(app, loadService.class).putExtra("url", url))
                .create().startCommand(0, 1).get();
    }

    @Test
    public void updateDownloadsTheNewVersionAndOffersItsInstall() throws Exception {
        launchToUpdateTip().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Waits.until(launcher::isFinishing);
        Intent service = shadowOf(app).getNextStartedService();
        assertEquals(loadService.class.getName(), service.getComponent().getClassName());
        // The URL is taken from the started intent, so it is the update_url that version.aspx
        // sent.
        runService(service.getStringExtra("url"));
        Waits.until(() -> "分身秘书下载成功".equals(ShadowToast.getTextOfLatestToast()));
        Intent install = shadowOf(app).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        File apk = new File(install.getData().getPath());
        assertEquals("todo.apk", apk.getName());
        // 8192 bytes is the full size of the update package MultiopenServer serves.
        assertEquals(8192, apk.length());
    }

    @Test
    public void laterOpensTheMainScreen() throws Exception {
        launchToUpdateTip().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        Waits.until(launcher::isFinishing);
        // Declining the update moves on to MainActivity.
        assertEquals(MainActivity.class.getName(), shadowOf(launcher).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void downloadCutHalfwaySaysSoAndEndsItsNotificationAndService() throws Exception {
        // start() here returns the server already running and only sets the proxy properties
        // again.
        MultiopenServer.start();
        // cut.apk announces 8192 bytes, sends 4096 and then drops the connection.
        loadService service = runService("http://service.example/multiopen/download/cut.apk");
        Waits.until(() -> "分身秘书下载失败".equals(ShadowToast.getTextOfLatestToast()));
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The download notification is gone once the failure is reported.
        assertEquals(0, shadowOf(nm).size());
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
