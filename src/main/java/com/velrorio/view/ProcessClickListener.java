/*
 * Forwards clicks on the view it is attached to to the handleClick method of its MyRoundProcess.
 */
package com.velrorio.view;

import android.view.View;

class ProcessClickListener implements View.OnClickListener {
    final MyRoundProcess process;

    ProcessClickListener(MyRoundProcess myRoundProcess) {
        process = myRoundProcess;
    }

    @Override
    public void onClick(View v) {
        process.handleClick();
    }
}
