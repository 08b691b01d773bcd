package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

/**
 * The notice for a user the server marks as a malicious refunder.
 */
public class RubbishUserDialog extends PriorityBaseDialog {

    public RubbishUserDialog(Activity activity) {
        super(activity);
        setContent(activity.getString(R.string.jh_rubbish_title), activity.getString(R.string.jh_rubbish_message));
    }
}
