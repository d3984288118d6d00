/*
 * Opens screens from MainActivity's items and checks each one. open clicks an item, asserts which
 * activity the click started and builds that activity from the same intent. The help test also
 * drives the WebChromeClient's progress callback, checking that the bar shows while loading and
 * hides at 100.
 */
package com.velrorio;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.velrorio.qianghongbao.QiangHongBaoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MainItemsTest {
    private MainActivity main;

    @Before
    public void setUp() {
        // A fresh MainActivity per test keeps started-activity intents from one test out of the
        // next.
        main = Robolectric.setupActivity(MainActivity.class);
    }

    private <T extends Activity> T open(int item, Class<T> screen) {
        main.findViewById(item).performClick();
        // getNextStartedActivity consumes the recorded intent; if the click started nothing, it is
        // null and the next line throws.
        Intent intent = shadowOf(main).getNextStartedActivity();
        assertEquals(screen.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    @Test
    public void helpLoadsThePageAndFollowsItsProgress() {
        ProblemActivity problem = open(R.id.item_problem, ProblemActivity.class);
        WebView web = problem.findViewById(R.id.problem_web);
        assertEquals("http://service.example/multiopen/h5/Help2.aspx", shadowOf(web).getLastLoadedUrl());
        assertTrue(web.getSettings().getJavaScriptEnabled());
        // Hiding the bar first proves that progress below 100 makes it visible again.
        problem.progressBar.setVisibility(View.GONE);
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, problem.progressBar.getVisibility());
        assertEquals(40, problem.progressBar.getProgress());
        // At 100 the bar goes back to GONE.
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, problem.progressBar.getVisibility());
        // The top bar's button finishes the help screen, the same way it does on the red-envelope
        // screen.
        problem.findViewById(R.id.btn_top).performClick();
        assertTrue(problem.isFinishing());
    }

    @Test
    public void redEnvelopeScreenHasItsTopBar() {
        QiangHongBaoActivity qhb = open(R.id.item_qhb, QiangHongBaoActivity.class);
        assertEquals("抢红包", ((TextView) qhb.findViewById(R.id.top_title)).getText().toString());
        qhb.findViewById(R.id.btn_top).performClick();
        assertTrue(qhb.isFinishing());
    }
}
