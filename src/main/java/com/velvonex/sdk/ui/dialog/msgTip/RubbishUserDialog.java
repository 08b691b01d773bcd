package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;

import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

public class RubbishUserDialog extends PriorityBaseDialog {

    public RubbishUserDialog(Activity activity) {
        super(activity);
    }
}
