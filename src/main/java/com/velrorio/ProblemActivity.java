/*
 * Help screen: a back button in the top bar, a fixed help page loaded in a WebView with JavaScript
 * on, and a ProgressChromeClient that drives the progress bar from page-load progress.
 */
package com.velrorio;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class ProblemActivity extends Activity {
    private LinearLayout topBar;
    private LinearLayout backButton;
    private TextView titleView;
    /**
     * Package-visible so ProgressChromeClient can show, update and hide it.
     */
    ProgressBar progressBar;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_problem);
        initViews();
    }

    private void initViews() {
        topBar = findViewById(R.id.problem_top);
        backButton = topBar.findViewById(R.id.btn_top);
        backButton.setOnClickListener(new CloseClickListener(this));
        titleView = topBar.findViewById(R.id.top_title);
        titleView.setText("常见问题");
        progressBar = findViewById(R.id.problem_bar);
        webView = findViewById(R.id.problem_web);
        webView.loadUrl("http://service.example/multiopen/h5/Help2.aspx");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        ProgressChromeClient mWebChromeClient = new ProgressChromeClient(this);
        webView.setWebChromeClient(mWebChromeClient);
    }
}
