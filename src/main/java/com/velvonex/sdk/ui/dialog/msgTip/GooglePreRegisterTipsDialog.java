/*
 * The reward from the bean is formatted into the message once, at construction, so the bean must
 * not be null.
 */
package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

/**
 * Tells the player which pre-registration reward was granted.
 */
public class GooglePreRegisterTipsDialog extends PriorityBaseDialog {

    public GooglePreRegisterTipsDialog(Activity activity, GoogleRewardBean rewardBean) {
        super(activity);
        // getReward fills the message's format argument.
        setContent(activity.getString(R.string.jh_pre_register_title),
                activity.getString(R.string.jh_pre_register_message, rewardBean.getReward()));
    }
}
