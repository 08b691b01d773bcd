package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;

import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

public class UserScoreDialog extends PriorityBaseDialog {

    public UserScoreDialog(Activity activity, int reportId, int status, String info) {
        super(activity);
    }
}
