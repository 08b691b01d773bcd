/*
 * Builds its text once, at construction, from the user that UserManager holds at that moment.
 */
package com.velvonex.sdk.ui.dialog;

import android.app.Activity;
import android.text.TextUtils;

import com.velvonex.sdk.base.UserManager;
import com.velvonex.sdk.core.R;
import com.velvonex.sdk.database.entity.UserEntity;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

/**
 * Greets the logged-in user by nick name, else by user name.
 */
public class LoginSuccessTipsDialog extends PriorityBaseDialog {

    public LoginSuccessTipsDialog(Activity activity) {
        super(activity);
        // getUser must not return null here, since the next line reads its fields.
        UserEntity user = UserManager.newInstance().getUser();
        // A null or empty nick name falls back to the user name.
        String name = TextUtils.isEmpty(user.getNickName()) ? user.getUserName() : user.getNickName();
        setContent(activity.getString(R.string.jh_login_success_title), activity.getString(R.string.jh_login_success_message, name));
    }
}
