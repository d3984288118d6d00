/*
 * Drives MainActivity's make button against MultiopenServer, which start() sets as the HTTP proxy,
 * and checks what each outcome leaves behind: the install intent, the stored files, the saved
 * records and the canMake flag. The first test follows copy 1, which AppMake grants without an
 * order. The second walks through refusals one after another, each set up by adding records or by
 * changing the storage or the network.
 */
package com.velrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.velrorio.util.AppRecordUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import server.MultiopenServer;

@RunWith(RobolectricTestRunner.class)
public class MakeCopyTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        MultiopenServer.start();
        main = Robolectric.setupActivity(MainActivity.class);
    }

    @Test
    public void firstCopyIsMadeRecordedAndOfferedForInstall() throws Exception {
        main.findViewById(R.id.main_make).performClick();
        // canMake going false marks the make as under way; the click that follows must land while
        // it still is.
        Waits.until(() -> !main.canMake);
        main.findViewById(R.id.item_qhb).performClick();
        assertEquals("请等待当前分身制作完成", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(main).peekNextStartedActivity());

        Waits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent install = shadowOf(main).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The downloaded package is stored as base1.db, and its bytes are exactly what
        // MultiopenServer serves for twx01.
        File db = new File(install.getData().getPath());
        assertEquals("base1.db", db.getName());
        assertEquals("package=com.tyzhzxl.twx01\n", new String(Files.readAllBytes(db.toPath()), "UTF-8"));
        assertTrue(new File(main.weChatKsPath).exists());
        assertTrue(AppRecordUtil.getRecordString().matches("1\\.01\\.\\d{8}"));
        assertTrue(main.canMake);
    }

    @Test
    public void refusalsLeaveTheButtonUsable() throws Exception {
        // the copy's .ks file cannot be stored: the failure is shown and nothing is recorded
        File ks = new File(main.weChatKsPath);
        // A directory at the .ks path makes writing that file fail.
        ks.mkdirs();
        main.findViewById(R.id.main_make).performClick();
        Waits.until(() -> "分身下载失败!".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.canMake);
        assertEquals(0, AppRecordUtil.getRecordCount());
        ks.delete();

        // an order the server never issued: AppMake refuses copy 2 and its result_desc is shown
        AppRecordUtil.saveRecord(1);
        main.findViewById(R.id.main_make).performClick();
        // With one record saved, the next make is copy 2, which needs an order. The pay result is
        // handed to MainActivity directly, under the request code PaidCopyTest expects from the
        // pay screen. VO0 never comes from newOrder, whose numbers carry a timestamp and a count.
        main.onActivityResult(10010, Activity.RESULT_OK, new Intent().putExtra("succeed", 1).putExtra("order_no", "VO0"));
        Waits.until(() -> "请先支付订单".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(main.canMake);
        assertEquals(1, AppRecordUtil.getRecordCount());

        // Brings the records to 20. The toast is read right after the click with no wait, so the
        // limit is enforced within the click itself.
        for (int i = 1; i < 20; i++)
            AppRecordUtil.saveRecord(1);
        main.findViewById(R.id.main_make).performClick();
        assertEquals("已达到分身最大支持数:20", ShadowToast.getTextOfLatestToast());

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network the click gets the network toast, even though the 20-record limit
        // is also reached.
        shadowOf(cm).setActiveNetworkInfo(null);
        main.findViewById(R.id.main_make).performClick();
        assertEquals("网络不可用", ShadowToast.getTextOfLatestToast());
    }
}
