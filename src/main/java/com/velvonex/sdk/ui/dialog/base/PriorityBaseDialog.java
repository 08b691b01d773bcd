package com.velvonex.sdk.ui.dialog.base;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velvonex.sdk.core.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A tips dialog. Tips dialogs show one at a time on an activity: one shown while another is up
 * waits, and when the shown one is dismissed the waiting one with the highest priority (first come
 * among equals) shows next.
 */
public class PriorityBaseDialog extends Dialog {

    private static PriorityBaseDialog current;
    private static final List<PriorityBaseDialog> waiting = new ArrayList<>();
    private int priority;

    public PriorityBaseDialog(Activity activity) {
        super(activity);
        setOwnerActivity(activity);
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Content of title, message (if any), the given views and a close button, top to bottom.
     */
    protected void setContent(CharSequence title, CharSequence message, View... views) {
        setTitle(title);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        int pad = (int) (16 * getContext().getResources().getDisplayMetrics().density);
        layout.setPadding(pad, pad, pad, pad);
        if (message != null) {
            TextView text = new TextView(getContext());
            text.setText(message);
            layout.addView(text);
        }
        for (View view : views) {
            layout.addView(view);
        }
        layout.addView(button(R.string.jh_tips_close, v -> dismiss()));
        setContentView(layout);
    }

    protected Button button(int textId, View.OnClickListener listener) {
        Button button = new Button(getContext());
        button.setText(textId);
        button.setOnClickListener(listener);
        return button;
    }

    @Override
    public void show() {
        if (current != null && current.isShowing() && current.getOwnerActivity() == getOwnerActivity()) {
            int i = 0;
            while (i < waiting.size() && waiting.get(i).priority >= priority) {
                i++;
            }
            waiting.add(i, this);
            return;
        }
        current = this;
        super.show();
    }

    @Override
    public void dismiss() {
        waiting.remove(this);
        super.dismiss();
        if (current == this) {
            current = null;
            // Dialogs left waiting on another (older) activity are dropped.
            while (!waiting.isEmpty()) {
                PriorityBaseDialog next = waiting.remove(0);
                if (next.getOwnerActivity() == getOwnerActivity()) {
                    next.show();
                    return;
                }
            }
        }
    }
}
