package com.velvonex.sdk.ui.dialog;

import android.app.Activity;

import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

public class LoginSuccessTipsDialog extends PriorityBaseDialog {

    public LoginSuccessTipsDialog(Activity activity) {
        super(activity);
    }
}
