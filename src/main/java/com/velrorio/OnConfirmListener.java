/*
 * When the dialog's positive button is pressed, stores the device client id and channel code in
 * AppConfig, calls startOrder, then closes the dialog. OrderThread reads AppConfig.clientId when
 * it builds its request.
 */
package com.velrorio;

import com.velrorio.util.AppConfig;
import com.velrorio.util.SignUtil;

import dialog.AlertDialogBuilder;

class OnConfirmListener implements AlertDialogBuilder.PositiveButtonListener {
    final MainActivity activity;

    OnConfirmListener(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onClick(AlertDialogBuilder alertDialogBuilder) {
        AppConfig.clientId = SignUtil.getClientId(activity);
        AppConfig.channelCode = "101";
        activity.startOrder();
        alertDialogBuilder.cancel();
    }
}
