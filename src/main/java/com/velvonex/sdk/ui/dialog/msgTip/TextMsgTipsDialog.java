package com.velvonex.sdk.ui.dialog.msgTip;

import android.app.Activity;

import com.velvonex.sdk.entity.PopEntity;
import com.velvonex.sdk.ui.dialog.base.PriorityBaseDialog;

/**
 * A server message of text: its title and text.
 */
public class TextMsgTipsDialog extends PriorityBaseDialog {

    public TextMsgTipsDialog(Activity activity, PopEntity entity) {
        super(activity);
        setContent(entity.getContent().getTitle(), entity.getContent().getText());
    }
}
