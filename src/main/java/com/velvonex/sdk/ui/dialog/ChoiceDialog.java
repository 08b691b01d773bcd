/*
 * The buttons go into a vertical layout inside an AlertDialog created before them, so each click
 * handler can close it.
 */
package com.velvonex.sdk.ui.dialog;

import android.app.Activity;
import android.app.AlertDialog;
import android.widget.Button;
import android.widget.LinearLayout;

import java.util.function.IntConsumer;

/**
 * A plain dialog with one button per choice; a tap closes it and reports the choice's index.
 */
public class ChoiceDialog {

    public static void show(Activity activity, int titleId, int[] textIds, IntConsumer onChoice) {
        LinearLayout layout = new LinearLayout(activity);
        layout.setOrientation(LinearLayout.VERTICAL);
        AlertDialog dialog = new AlertDialog.Builder(activity).setTitle(titleId).setView(layout).create();
        for (int i = 0; i < textIds.length; i++) {
            // A copy of i that the lambda can capture, since it must be effectively final. With
            // three texts, the buttons report 0, 1 and 2.
            int index = i;
            Button button = new Button(activity);
            button.setText(textIds[i]);
            button.setOnClickListener(v -> {
                // The dialog is closed before the choice is reported, so it is already gone when
                // onChoice runs.
                dialog.dismiss();
                onChoice.accept(index);
            });
            layout.addView(button);
        }
        dialog.show();
    }
}
