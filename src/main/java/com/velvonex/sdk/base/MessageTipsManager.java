/*
 * Shows the SDK's popup dialogs on whichever activity AppManager reports as current.
 * showMessageList fetches server messages for the logged-in user and maps each one to a dialog
 * type, giving earlier-built dialogs higher priority values. The other show methods each open one
 * fixed dialog. Every path first asks isCurrActivityGone whether the current activity is finishing
 * or destroyed, and returns if so. A separate isShow flag records that the real-name dialog was
 * opened, and it is reported only while the real-name switch and identity URL are both set.
 */
package com.velvonex.sdk.base;

import android.text.TextUtils;

import com.velvonex.mvvm.base.AppManager;
import com.velvonex.sdk.common.SdkInfo;
import com.velvonex.sdk.entity.GoogleRewardBean;
import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.http.SdkHttpData;
import com.velvonex.sdk.login.ThirdLoginManager;
import com.velvonex.sdk.ui.dialog.LoginSuccessTipsDialog;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;
import com.velvonex.sdk.ui.dialog.msgTip.BindAccountTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.GooglePreRegisterTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.ImageMsgTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.QueueMsgTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.RealNameAuthDialog;
import com.velvonex.sdk.ui.dialog.msgTip.RubbishUserDialog;
import com.velvonex.sdk.ui.dialog.msgTip.TextMsgTipsDialog;
import com.velvonex.sdk.ui.dialog.msgTip.UserScoreDialog;
import com.velvonex.sdk.utils.ApkInfo;
import com.velvonex.sdk.utils.Log;

import java.util.Collections;
import java.util.List;

public class MessageTipsManager {

    private static MessageTipsManager mInstance = null;

    private MessageTipsManager() {
    }

    public static MessageTipsManager getInstance() {
        if (mInstance == null) {
            mInstance = new MessageTipsManager();
        }
        return mInstance;
    }

    public void showMessageList(int status) {
        if (UserManager.newInstance().getUser() == null) {
            return;
        }
        // The callback runs after the request returns, so the user is checked again inside it. A
        // logout in between drops the whole list.
        SdkHttpData.getInstance().getMessageTipsList(status, (code, data) -> {
            if (code == 0 && data != null) {
                // The list is reversed and the counter falls, so the last server entry gets
                // priority 10, the next one 9, and so on. The counter drops only when a dialog is
                // actually built, so skipped entries use up no value.
                Collections.reverse(data);
                int priority = 10;
                if (UserManager.newInstance().getUser() == null) {
                    return;
                }
                for (PopEntity entity : data) {
                    // Entries with status 0 or 3 are skipped. Types 1 to 3 also need content,
                    // while type 4 needs none and takes only the id, the caller's status and the
                    // package name.
                    if (entity.getStatus() != 0 && entity.getStatus() != 3) {
                        PriorityBaseDialog priorityDialog = null;
                        if (entity.getType() == 1 && entity.getContent() != null) {
                            priorityDialog = new ImageMsgTipsDialog(AppManager.getIns().getCurrActivity(), entity);
                        } else if (entity.getType() == 2 && entity.getContent() != null) {
                            priorityDialog = new TextMsgTipsDialog(AppManager.getIns().getCurrActivity(), entity);
                        } else if (entity.getType() == 3 && entity.getContent() != null) {
                            priorityDialog = new QueueMsgTipsDialog(AppManager.getIns().getCurrActivity(), entity);
                        } else if (entity.getType() == 4) {
                            priorityDialog = new UserScoreDialog(AppManager.getIns().getCurrActivity(), entity.getId(), status, ApkInfo.getPkgName());
                        } else if (entity.getType() == 5 && entity.getContent() != null && entity.getContent().getBindList() != null) {
                            // Keep only the bind methods the user has not yet bound
                            List<String> supportLoginList = ThirdLoginManager.get().getAllThirdLogin();
                            if (UserManager.newInstance().getUser() == null) {
                                // This return leaves the whole callback, not just this entry.
                                return;
                            }
                            if (UserManager.newInstance().getUser().getSetPassword() == null || UserManager.newInstance().getUser().getSetPassword() == 0) {
                                supportLoginList.add("platform");
                            }
                            if (TextUtils.isEmpty(UserManager.newInstance().getUser().getExtra())) {
                                supportLoginList.add("email");
                            }
                            if (TextUtils.isEmpty(UserManager.newInstance().getUser().getPhone())) {
                                supportLoginList.add("telephone");
                            }
                            entity.getContent().getBindList().retainAll(supportLoginList);
                            // If nothing is left or isLogin() is false, no dialog is made for this
                            // entry.
                            if (entity.getContent().getBindList().size() > 0 && UserManager.newInstance().isLogin()) {
                                priorityDialog = new BindAccountTipsDialog(AppManager.getIns().getCurrActivity(), entity);
                            }
                        }

                        // A dead activity ends the callback here, dropping this entry and every
                        // later one. A dialog built above is then never shown.
                        if (isCurrActivityGone()) return;

                        if (priorityDialog != null) {
                            priorityDialog.setPriority(priority);
                            priorityDialog.show();
                            priority--;
                        }
                    }
                }
            }
        });
    }

    public void showPreRegDialog(GoogleRewardBean rewardBean) {
        if (rewardBean == null) {
            return;
        }
        if (isCurrActivityGone()) return;

        Log.d("showPreRegWindow");
        GooglePreRegisterTipsDialog preRegDialog = new GooglePreRegisterTipsDialog(AppManager.getIns().getCurrActivity(), rewardBean);
        preRegDialog.show();
    }

    public void showUserScoreDialog(int reportId, int status, String info) {
        if (isCurrActivityGone()) return;

        UserScoreDialog userScoreDialog = new UserScoreDialog(AppManager.getIns().getCurrActivity(), reportId, status, info);
        userScoreDialog.show();
    }

    public void showRubbishUserDialog() {
        if (isCurrActivityGone()) return;

        RubbishUserDialog rubbishUserDialog = new RubbishUserDialog(AppManager.getIns().getCurrActivity());
        rubbishUserDialog.show();
    }

    private boolean isShow = false;

    public void showRealNameAuthDialog() {
        try {
            // Exceptions, including one from the activity check, are caught and logged here,
            // unlike in the other show methods.
            if (isCurrActivityGone()) return;
            // Set before the dialog is built and never cleared in this class. Only
            // setIsShow(false) resets it.
            isShow = true;
            RealNameAuthDialog realNameAuthDialog = new RealNameAuthDialog(AppManager.getIns().getCurrActivity());
            realNameAuthDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("showRealNameAuthDialog error:" + e);
        }
    }

    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }

    public boolean getIsShow() {
        // Whatever the flag holds, this returns false unless the real-name switch is on and an
        // identity URL is present.
        if (SdkInfo.get().isRealNameAuthSwitch() && !TextUtils.isEmpty(SdkInfo.get().getIdentityUrl())) {
            return isShow;
        }
        return false;
    }

    public void showLoginSuccessTipsDialog() {
        if (isCurrActivityGone()) return;

        LoginSuccessTipsDialog loginSuccessTipsDialog = new LoginSuccessTipsDialog(AppManager.getIns().getCurrActivity());
        loginSuccessTipsDialog.show();
    }

    private boolean isCurrActivityGone() {
        // True means the current activity can no longer host a dialog, so callers return without
        // showing one.
        return AppManager.getIns().getCurrActivity().isFinishing() || AppManager.getIns().getCurrActivity().isDestroyed();
    }
}
