package com.velvonex.sdk.ui.dialog.base;

import android.app.Activity;
import android.app.Dialog;

public class PriorityBaseDialog extends Dialog {

    private int priority;

    public PriorityBaseDialog(Activity activity) {
        super(activity);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return priority;
    }
}
