package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;

import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

public class RealNameAuthDialog extends PriorityBaseDialog {

    public RealNameAuthDialog(Activity activity) {
        super(activity);
    }
}
