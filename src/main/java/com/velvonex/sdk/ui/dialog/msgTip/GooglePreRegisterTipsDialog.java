package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;

import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

public class GooglePreRegisterTipsDialog extends PriorityBaseDialog {

    public GooglePreRegisterTipsDialog(Activity activity, GoogleRewardBean rewardBean) {
        super(activity);
    }
}
