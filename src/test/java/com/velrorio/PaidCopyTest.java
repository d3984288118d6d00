/*
 * Follows a paid copy 2 through MainActivity. With one record saved, make opens a tip dialog,
 * whose positive button leads to PayActivity, opened for a result with an order_no that AppMake
 * later accepts. PayActivity's result is passed back by hand. Only an order the test has marked
 * paid through PaymentProvider leads to a download and a second record. The neutral button's
 * Nomore preference skips the tip on later makes.
 */
package com.velrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.velrorio.pay.PayActivity;
import com.velrorio.util.AppRecordUtil;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;

import payment.PaymentProvider;
import server.MultiopenServer;

@RunWith(RobolectricTestRunner.class)
public class PaidCopyTest {
    private MainActivity main;

    @Before
    public void setUp() throws Exception {
        MultiopenServer.start();
        // One record makes the next make copy 2, which AppMake grants only for an order
        // MultiopenServer has issued.
        AppRecordUtil.saveRecord(1);
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private AlertDialog tapMake() {
        main.findViewById(R.id.main_make).performClick();
        return ShadowAlertDialog.getLatestAlertDialog();
    }

    private ShadowActivity.IntentForResult awaitPayScreen() throws Exception {
        Waits.until(() -> shadowOf(main).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pay = shadowOf(main).getNextStartedActivityForResult();
        // startActivityForResult also queues the pay intent among the started activities. Clearing
        // it lets a later wait for a started activity find the install intent instead.
        shadowOf(main).clearNextStartedActivities();
        assertEquals(PayActivity.class.getName(), pay.intent.getComponent().getClassName());
        assertEquals(10010, pay.requestCode);
        return pay;
    }

    private void payAndReturn(ShadowActivity.IntentForResult pay, boolean back) {
        // A real PayActivity, built from the intent MainActivity sent, so it sees the same
        // order_no.
        PayActivity payActivity = Robolectric.buildActivity(PayActivity.class, pay.intent).setup().get();
        if (back)
            payActivity.onBackPressed();
        else
            payActivity.findViewById(R.id.pay_button).performClick();
        // Robolectric does not deliver results between activities by itself, so the result
        // PayActivity set is passed back by hand.
        shadowOf(main).receiveResult(pay.intent, shadowOf(payActivity).getResultCode(), shadowOf(payActivity).getResultIntent());
    }

    @Test
    public void paidOrderMakesCopy02() throws Exception {
        tapMake().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        ShadowActivity.IntentForResult pay = awaitPayScreen();
        // Without this, PaymentProvider.pay answers false for the order.
        PaymentProvider.markPaid(pay.intent.getStringExtra("order_no"));
        payAndReturn(pay, false);
        Waits.until(() -> shadowOf(main).peekNextStartedActivity() != null);
        assertEquals("base2.db", new File(shadowOf(main).getNextStartedActivity().getData().getPath()).getName());
        assertTrue(AppRecordUtil.getRecordString().matches("1\\.01\\.\\d{8},1\\.02\\.\\d{8}"));
    }

    @Test
    public void unpaidOrBackedOutLeavesTheScreenReady() throws Exception {
        for (boolean back : new boolean[]{false, true}) {
            tapMake().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
            // The first round presses pay on an order never marked paid; the second backs out.
            // Each time the screen must be ready for another make.
            payAndReturn(awaitPayScreen(), back);
            assertTrue(main.canMake);
            assertEquals(View.INVISIBLE, main.indicatorText.getVisibility());
        }
        assertEquals(1, AppRecordUtil.getRecordCount());
    }

    @Test
    public void closeIconDismissesAndNoMoreOrdersAtOnce() throws Exception {
        AlertDialog tip = tapMake();
        tip.findViewById(R.id.logoIb).performClick();
        assertFalse(tip.isShowing());
        tapMake().getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
        // The neutral button stores Nomore; once it is set, the next make goes straight to the pay
        // screen.
        Waits.until(() -> main.prefs.getBoolean("Nomore", false));
        // Clears the dialogs seen so far, so the null check below proves that this make opened
        // none.
        ShadowAlertDialog.reset();
        main.findViewById(R.id.main_make).performClick();
        awaitPayScreen();
        assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
    }
}
