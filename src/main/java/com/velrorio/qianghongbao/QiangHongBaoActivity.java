/*
 * Red-envelope screen that only sets up its top bar. It titles the bar, makes the bar's button
 * close the screen and tints the status bar to the bar's color.
 */
package com.velrorio.qianghongbao;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velrorio.R;
import com.velrorio.util.TopBarHelper;

public class QiangHongBaoActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qianghongbao);
        LinearLayout topBar = findViewById(R.id.qhb_top);
        ((TextView) topBar.findViewById(R.id.top_title)).setText("抢红包");
        topBar.findViewById(R.id.btn_top).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        // Called after setContentView, so the bar and its background exist when TopBarHelper reads
        // the color.
        TopBarHelper.setupTopBar(this, topBar);
    }
}
