/*
 * Keeps at most one progress dialog in a static field that show replaces and hide clears. Pay
 * result dialogs are not tracked, and each closes itself on its own timer.
 */
package com.velvonex.sdk.ui.dialog.base;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;

import com.velvonex.sdk.core.R;
import com.velvonex.sdk.utils.ThreadPoolUtils;

/**
 * The SDK's progress dialog (one at a time) and the pay result dialog, which closes itself after a
 * short countdown and then reports.
 */
public class DialogHelper {

    /**
     * The pay result dialog closes 2000 ms after it shows.
     */
    private static final long RESULT_COUNTDOWN_MS = 2000;
    private static ProgressDialog progressDialog;

    public interface CountdownListener {
        void onFinished();
    }

    public static void showProgressDialog(Context context, int resId) {
        // Any dialog still up is closed first, so only one stays on screen.
        hideProgressDialog();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(context.getString(resId));
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgressDialog() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            // Clearing the field makes a second hide do nothing.
            progressDialog = null;
        }
    }

    public static void showPayResultDialog(Context context, int state, String message, CountdownListener listener) {
        // State 200 picks the success title; any other state gets the general result title.
        AlertDialog dialog = new AlertDialog.Builder(context)
                .setTitle(state == 200 ? R.string.jh_pay_success : R.string.jh_pay_result)
                .setMessage(message)
                .setCancelable(false)
                .create();
        // The listener fires on every dismissal, including the timed one below.
        dialog.setOnDismissListener(d -> listener.onFinished());
        dialog.show();
        // Not cancelable, so the back key cannot close the dialog first; the delayed dismiss is
        // what ends it and fires the listener.
        ThreadPoolUtils.getHandler().postDelayed(dialog::dismiss, RESULT_COUNTDOWN_MS);
    }
}
