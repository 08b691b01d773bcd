package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;

import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

public class BindAccountTipsDialog extends PriorityBaseDialog {

    public BindAccountTipsDialog(Activity activity, PopEntity entity) {
        super(activity);
    }
}
