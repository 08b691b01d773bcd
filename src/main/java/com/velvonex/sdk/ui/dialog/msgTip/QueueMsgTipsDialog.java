package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;

import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

public class QueueMsgTipsDialog extends PriorityBaseDialog {

    public QueueMsgTipsDialog(Activity activity, PopEntity entity) {
        super(activity);
    }
}
