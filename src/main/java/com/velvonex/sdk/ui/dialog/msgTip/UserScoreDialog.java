package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.social.SocialManager;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

/**
 * Asks the player to rate the game; the rate button opens Google Play's review flow, then closes.
 */
public class UserScoreDialog extends PriorityBaseDialog {

    public UserScoreDialog(Activity activity, int reportId, int status, String info) {
        super(activity);
        setContent(activity.getString(R.string.jh_score_title), activity.getString(R.string.jh_score_message),
                button(R.string.jh_tips_rate, v -> SocialManager.get().showGoogleComment((code, msg) -> dismiss())));
    }
}
