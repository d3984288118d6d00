/*
 * Home screen for making app copies. A tap on the make button checks the network and the canMake
 * gate, then counts existing records. It then makes the free first copy directly, shows the
 * purchase tip, goes straight to ordering, or refuses past twenty. Making runs AppMakeRequest on a
 * worker thread while a Timer animates the round progress; download steps run on their own threads
 * and report back through the handler field. canMake blocks the other menu items while a copy is
 * in progress, and onActivityResult with code 10010 brings the payment outcome back.
 */
package com.velrorio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.velrorio.qianghongbao.QiangHongBaoActivity;
import com.velrorio.util.AppConfig;
import com.velrorio.util.AppRecordUtil;
import com.velrorio.util.NetworkUtil;
import com.velrorio.util.SignUtil;
import com.velrorio.util.TopBarHelper;
import com.velrorio.view.FlipAnimator;
import com.velrorio.view.MyRoundProcess;

import java.util.Timer;

import dialog.AlertDialogBuilder;

public class MainActivity extends Activity implements View.OnClickListener {

  FlipAnimator flipAnimator;
  RelativeLayout makeLayout;
  ImageView makeButton, makeWhiteButton;
  TextView progressText, indicatorText;
  MyRoundProcess progressView;
  private LinearLayout qhbItem, problemItem, managerItem;
  int payWay, copyCount;
  SharedPreferences prefs;
  /**
   * Fixed locations of the base.ks files for the two packages, under the app's hidden directory on
   * external storage.
   */
  String weChatKsPath = Environment.getExternalStorageDirectory().getAbsolutePath()
          + "/.com.ty.multiopen/data/files/com.tencent.mm/base.ks";
  String qqKsPath = Environment.getExternalStorageDirectory().getAbsolutePath()
          + "/.com.ty.multiopen/data/files/com.tencent.qq/base.ks";
  String apkPath = "";
  int stage = 0;
  Handler handler = new MainHandler(this);
  String timestamp = "";
  String sign = "";
  String appName = "";
  String packageName = "";
  String clientId = "";

  String channelCode = "101";
  String subject = "";
  /**
   * False while a copy is being made; every click branch checks it, and onActivityResult sets it
   * back to true when payment returns result 2 or 3.
   */
  boolean canMake = true;
  String apkUrl = "";
  int appType = 1;
  int pid = 2;
  boolean paused = false;
  /**
   * When true, the next onResume flips the make button back to its front face and hides the
   * progress text.
   */
  boolean needRefresh = false;


  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Keeps the screen on for as long as this window is shown.
    getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
    setContentView(R.layout.activity_main);
    initViews();
  }

  private void initViews() {
    flipAnimator = new FlipAnimator();
    makeLayout = findViewById(R.id.make_fa);
    progressText = findViewById(R.id.tv_progress);
    indicatorText = findViewById(R.id.tv_indicator);
    progressView = findViewById(R.id.roundProcess);
    // The ring starts at 70 until startProgressTimer animates it to 100.
    progressView.setProgress(70);
    makeWhiteButton = findViewById(R.id.main_white_make);
    makeButton = findViewById(R.id.main_make);
    makeButton.setOnClickListener(this);
    qhbItem = findViewById(R.id.item_qhb);
    qhbItem.setOnClickListener(this);
    problemItem = findViewById(R.id.item_problem);
    problemItem.setOnClickListener(this);
    managerItem = findViewById(R.id.item_manager);
    managerItem.setOnClickListener(this);
    prefs = getSharedPreferences("Login", MODE_PRIVATE);
    View topBarView = View.inflate(this, R.layout.activity_top, null);
    TopBarHelper.setupTopBar(this, topBarView);
  }


  public void startKsDownload(String url) {
    new FileDownloadThread(this, url).start();
  }

  /**
   * Starts the database download and, alongside it, a progress timer that first fires after 500 ms
   * and then every 1500 ms; the task receives its own Timer.
   */
  public void startFinishTask(String url) {
    new DbFileDownloadThread(this, url).start();
    startTimer();
  }

  private void startTimer() {
    Timer timer = new Timer();
    timer.schedule(new ProgressTimerTask(this, timer), 500L, 1500L);

  }

  final void hideProgress() {
    flipAnimator.flipToFront(makeLayout, makeButton, makeWhiteButton);
    progressText.setVisibility(View.INVISIBLE);
  }

  @Override
  public void onClick(View view) {
    switch (view.getId()) {
      case R.id.main_make:
        if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
          if (canMake) {
            int recordCount = AppRecordUtil.getRecordCount();
            // copyCount is the number this copy would become. No records gives 1, which is made at
            // once for free. 1 to 19 records give 2 to 20, which go through payment. 20 or more
            // records hit the limit.
            copyCount = recordCount + 1;
            if (copyCount > 1) {
              if (copyCount > 20) {
                Toast.makeText(MainActivity.this, "已达到分身最大支持数:" + 20, Toast.LENGTH_LONG).show();
              } else {
                // When the "Nomore" preference is true, the tip is skipped and ordering starts
                // directly, with the client id and channel code placed in AppConfig for the order
                // thread.
                boolean nomore = prefs.getBoolean("Nomore", false);
                if (nomore) {
                  AppConfig.clientId = SignUtil.getClientId(this);
                  AppConfig.channelCode = "101";
                  startOrder();
                } else
                  showPurchaseTip();
              }
            } else startMaking("");

          } else
            Toast.makeText(MainActivity.this, "请等待当前分身制作完成", Toast.LENGTH_LONG).show();
        } else
          Toast.makeText(MainActivity.this, "网络不可用", Toast.LENGTH_SHORT).show();
        break;

      case R.id.item_qhb:
        if (canMake) {
          Intent intent = new Intent().setClass(this, QiangHongBaoActivity.class);
          startActivity(intent);
        } else
          Toast.makeText(MainActivity.this, "请等待当前分身制作完成", Toast.LENGTH_LONG).show();
        break;
      case R.id.item_manager:
        if (canMake) {
          String record = AppRecordUtil.getRecordString();
          Intent intent = new Intent();
          intent.setClass(this, ManagerActivity.class);
          // A null record becomes an empty string, so ManagerActivity always receives the extra.
          if (record == null)
            record = "";
          intent.putExtra("record", record);
          intent.putExtra("title", "应用管理");
          startActivity(intent);
        } else
          Toast.makeText(MainActivity.this, "请等待当前分身制作完成", Toast.LENGTH_LONG).show();

        break;
      case R.id.item_problem:
        if (canMake) {
          Intent intent = new Intent().setClass(this, ProblemActivity.class);
          startActivity(intent);
        } else
          Toast.makeText(MainActivity.this, "请等待当前分身制作完成", Toast.LENGTH_LONG).show();

        break;
    }
  }

  private void startProgressTimer() {
    // The ring animates to 100 while ProgressPollTask runs every 100 ms after a 100 ms delay;
    // TimerTask code runs on the Timer's thread, not the UI thread.
    progressView.animateProgress(100.0F);
    Timer countDownTimer = new Timer();
    countDownTimer.schedule(new ProgressPollTask(this), 100L, 100L);
  }

  private void showPurchaseTip() {
    AlertDialogBuilder builder = new AlertDialogBuilder(this);
    builder.setStyle(AlertDialog.THEME_DEVICE_DEFAULT_DARK);
    builder.setDismissible(true);
    builder.setTitle("温馨提示");
    builder.setMessage("制作第一个微信分身免费，第二个8.5元，按个收费。");
    builder.addButton("开始制作分身 ", new OnConfirmListener(this));
    builder.addButton("不再提示", new OnNoMoreListener(this));
    builder.show();
    // Taps on the logoIb view of the shown dialog go to DismissClickListener, which holds the
    // builder.
    View iv = builder.findViewById(R.id.logoIb);
    DismissClickListener listener = new DismissClickListener(this, builder);
    iv.setOnClickListener(listener);
  }

  final void startOrder() {
    new OrderThread(this).start();
  }

  private void startMaking(String order) {
    if (NetworkUtil.isNetworkAvailable(MainActivity.this)) {
      startProgressTimer();
      Toast.makeText(MainActivity.this, "开始制作,请耐心等候", Toast.LENGTH_LONG).show();
      // The order number is passed through; the free first copy sends an empty string.
      Thread t = new Thread(new AppMakeRequest(this, order));
      t.start();
    } else
      Toast.makeText(MainActivity.this, "当前无可用网络！", Toast.LENGTH_LONG).show();
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    switch (requestCode) {
      case 10010:
        // succeed 1 means the order went through, and making starts with order_no. Results 2 and 3
        // both hide the indicator and reopen the gate, and any other value leaves state unchanged.
        int succeed = data.getIntExtra("succeed", 0);
        switch (succeed) {
          case 1:
            String order = data.getStringExtra("order_no");
            startMaking(order);
            break;
          case 2:
            indicatorText.setVisibility(View.INVISIBLE);
            canMake = true;
            break;
          case 3:
            indicatorText.setVisibility(View.INVISIBLE);
            canMake = true;
            break;
        }
        break;
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // needRefresh is consumed once per resume: the flip back runs only when it was set, and the
    // flag is always cleared.
    if (needRefresh) {
      hideProgress();
    }
    needRefresh = false;
  }
}
