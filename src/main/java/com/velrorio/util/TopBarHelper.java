/*
 * Colors the status bar to match a top bar, only on API 21 and up and only when the bar's
 * background is a plain ColorDrawable. Other backgrounds and older releases leave the status bar
 * as it was.
 */
package com.velrorio.util;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.WindowManager;

/**
 * 让状态栏与顶部栏同色。
 */
public class TopBarHelper {

    public static void setupTopBar(Activity activity, View topBar) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && topBar.getBackground() instanceof ColorDrawable) {
            // Without this flag the window does not draw the status bar background, and
            // setStatusBarColor has no effect.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            activity.getWindow().setStatusBarColor(((ColorDrawable) topBar.getBackground()).getColor());
        }
    }
}
