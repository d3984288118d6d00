/*
 * Mirrors WebView load progress onto ProblemActivity's progress bar. At 100 the bar is hidden. Any
 * lower value shows it again if hidden and sets it, so 40 after an earlier finished page makes the
 * bar visible at 40.
 */
package com.velrorio;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
  final ProblemActivity activity;

  ProgressChromeClient(ProblemActivity activity) {
    super();
    this.activity = activity;
  }

  @Override
  public void onProgressChanged(WebView view, int newProgress) {
    super.onProgressChanged(view, newProgress);
    if (newProgress == 100)
      activity.progressBar.setVisibility(View.GONE);
    else {
      if (View.GONE == activity.progressBar.getVisibility())
        activity.progressBar.setVisibility(View.VISIBLE);

      activity.progressBar.setProgress(newProgress);
    }
  }
}
