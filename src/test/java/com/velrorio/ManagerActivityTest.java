/*
 * Opens ManagerActivity the way MainActivity's manager item does, with the intent that click
 * starts, and checks its list of copies. setUp saves two records and creates an empty base2.db in
 * the copies' folder on external storage, with no base1.db. Row 1 therefore has a package file,
 * while row 0 counts as installed only through a launcher entry that a test registers. Each test
 * presses a row's install or uninstall icon, then reads the started intent, the dialog shown or
 * the records left.
 */
package com.velrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrorio.util.AppRecordUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class ManagerActivityTest {
    private ManagerActivity manager;
    private ListView list;
    private File db2;

    @Before
    public void setUp() throws Exception {
        AppRecordUtil.saveRecord(1);
        AppRecordUtil.saveRecord(1);
        db2 = new File(Environment.getExternalStorageDirectory(), ".com.ty.multiopen/data/files/base2.db");
        db2.getParentFile().mkdirs();
        db2.createNewFile();
    }

    private void openManager() {
        MainActivity main = Robolectric.setupActivity(MainActivity.class);
        main.findViewById(R.id.item_manager).performClick();
        manager = Robolectric.buildActivity(ManagerActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        list = manager.findViewById(R.id.lv_applyManager);
    }

    private View row(int position) {
        // Builds a new row view from the adapter on every call, with no view to recycle, so each
        // call reads the adapter's current data.
        return list.getAdapter().getView(position, null, list);
    }

    private Intent tap(int position, int id) {
        row(position).findViewById(id).performClick();
        // Null when the tap starts nothing, for example when it only opens a dialog.
        return shadowOf(manager).getNextStartedActivity();
    }

    @Test
    public void listsTheCopiesAndOpensOrInstallsThem() {
        // A launcher entry for com.tyzhzxl.twx01 lets the package manager resolve copy 1's main
        // activity, so row 0 counts as installed and shows the open icon.
        ResolveInfo launcher = new ResolveInfo();
        launcher.activityInfo = new ActivityInfo();
        launcher.activityInfo.packageName = "com.tyzhzxl.twx01";
        launcher.activityInfo.name = "com.tyzhzxl.twx01.Main";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_MAIN)
                .addCategory(Intent.CATEGORY_LAUNCHER).setPackage("com.tyzhzxl.twx01"), launcher);
        openManager();
        assertEquals(2, list.getAdapter().getCount());
        View first = row(0);
        assertEquals("微信01", ((TextView) first.findViewById(R.id.tv_list_title)).getText().toString());
        assertTrue(((TextView) first.findViewById(R.id.tv_list_time)).getText().toString().matches("制作于 \\d{4}-\\d\\d-\\d\\d"));
        assertEquals(R.mipmap.manager_open, shadowOf(((ImageView) first.findViewById(R.id.iv_list_install)).getDrawable()).getCreatedFromResId());
        assertEquals(R.mipmap.manager_install, shadowOf(((ImageView) row(1).findViewById(R.id.iv_list_install)).getDrawable()).getCreatedFromResId());
        // Row 0 launches the resolved package. Row 1 has no launcher entry but has a package file,
        // so it views base2.db to install it.
        assertEquals("com.tyzhzxl.twx01", tap(0, R.id.iv_list_install).getPackage());
        Intent install = tap(1, R.id.iv_list_install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals(db2.getAbsolutePath(), install.getData().getPath());
    }

    @Test
    public void startedWithoutRecordListsNothing() {
        // Built with no intent, so the two records saved in setUp never reach the list: it is
        // filled from the intent MainActivity passes, not read from the records here.
        manager = Robolectric.buildActivity(ManagerActivity.class).setup().get();
        assertEquals(0, ((ListView) manager.findViewById(R.id.lv_applyManager)).getAdapter().getCount());
    }

    @Test
    public void aCopyThatIsGoneIsDroppedByEitherButton() {
        // With base2.db gone and no launcher entry, neither copy is installed or has a package
        // file, so both rows count as gone.
        db2.delete();
        openManager();
        for (int button : new int[]{AlertDialog.BUTTON_POSITIVE, AlertDialog.BUTTON_NEGATIVE}) {
            // Always the last row: once the first button has removed a row, the remaining copy is
            // row 0.
            tap(list.getAdapter().getCount() - 1, R.id.iv_list_install);
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("此秘书已经不存在!请重新制作!", shadowOf(dialog).getMessage().toString());
            dialog.getButton(button).performClick();
            // Runs what the dialog's click posts, so the row and its record are gone before the
            // next round.
            shadowOf(android.os.Looper.getMainLooper()).idle();
        }
        assertEquals(0, list.getAdapter().getCount());
        assertEquals("", AppRecordUtil.getRecordString());
    }

    @Test
    public void deleteUninstallsAndCleansUp() {
        openManager();
        row(1).findViewById(R.id.iv_list_uninstall).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否确定删除？", shadowOf(dialog).getMessage().toString());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // Confirming starts the system uninstall for copy 2's package and waits for its result
        // under request code 2.
        ShadowActivity.IntentForResult uninstall = shadowOf(manager).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_DELETE, uninstall.intent.getAction());
        assertEquals("package:com.tyzhzxl.twx02", uninstall.intent.getDataString());
        assertEquals(2, uninstall.requestCode);
        // Only on this result are base2.db, the row and copy 2's record removed; copy 1's record
        // stays.
        shadowOf(manager).receiveResult(uninstall.intent, Activity.RESULT_OK, null);
        assertFalse(db2.exists());
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(AppRecordUtil.getRecordString().matches("1\\.01\\.\\d{8}"));
        manager.findViewById(R.id.btn_top).performClick();
        assertTrue(manager.isFinishing());
    }
}
