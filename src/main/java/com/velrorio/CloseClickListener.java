/*
 * Closes the ProblemActivity it was built with when the bound view is clicked, ending that screen.
 */
package com.velrorio;

import android.view.View;

class CloseClickListener implements View.OnClickListener {
    final ProblemActivity activity;

    CloseClickListener(ProblemActivity problemActivity) {
        activity = problemActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
