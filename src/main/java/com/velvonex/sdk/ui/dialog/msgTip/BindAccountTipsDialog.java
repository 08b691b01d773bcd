package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;
import android.text.TextUtils;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

/**
 * Asks the player to bind the account, naming the ways left in the message's bind list.
 */
public class BindAccountTipsDialog extends PriorityBaseDialog {

    public BindAccountTipsDialog(Activity activity, PopEntity entity) {
        super(activity);
        setContent(activity.getString(R.string.jh_bind_title),
                activity.getString(R.string.jh_bind_message, TextUtils.join(", ", entity.getContent().getBindList())));
    }
}
