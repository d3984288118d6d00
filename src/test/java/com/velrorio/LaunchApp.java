/*
 * Starts the app under Robolectric as a JUnit test that asserts nothing; its output is the printed
 * screen. It depends on the launcher requesting permissions with code 110 and finishing itself
 * after starting MainActivity. The view tree of that MainActivity is printed depth first.
 */
package com.velrorio;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.MultiopenServer;

/**
 * The start (README: mvn -q test -Dtest=LaunchApp): does the host's part under Robolectric. It starts the
 * server stand-in, launches LauncherActivity, grants the permissions as a user tapping Allow, waits for the
 * launcher to hand over, opens the MainActivity it started and prints what that screen shows.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchApp {

    @Test
    public void launch() throws Exception {
        MultiopenServer.start();
        LauncherActivity launcher = Robolectric.buildActivity(LauncherActivity.class).setup().get();
        // Takes the permissions the launcher actually asked for, so the grant follows whatever set
        // it requests.
        String[] permissions = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
        int granted = PackageManager.PERMISSION_GRANTED;
        // Three results are passed, so this relies on the launcher asking for exactly three
        // permissions under request code 110.
        launcher.onRequestPermissionsResult(110, permissions, new int[]{granted, granted, granted});
        // The launcher finishes only after its background work hands over, so the test waits
        // instead of checking at once.
        Waits.until(launcher::isFinishing);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Builds MainActivity from the intent the launcher started, so any extras it set reach the
        // screen.
        Activity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        System.out.println("== " + main.getTitle() + ": " + main.getClass().getSimpleName());
        print(main.getWindow().getDecorView(), "");
    }

    /**
     * Prints visible views with their resource entry name and any text, indenting two spaces per
     * level. A hidden view hides its whole subtree from the output.
     */
    private static void print(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE)
            return;
        // Views without an id carry View.NO_ID (-1), and the > 0 check skips them.
        String id = view.getId() > 0 ? " #" + view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + id + text);
        if (view instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
    }
}
