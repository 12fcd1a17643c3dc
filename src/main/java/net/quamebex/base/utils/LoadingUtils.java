/*
 * Shows a single, non-cancelable progress dialog. Showing a new one first dismisses the current
 * one, and hideProgress clears it.
 */
package net.quamebex.base.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 加载中弹窗，同一时间只显示一个
 */
public class LoadingUtils {
    private static ProgressDialog progressDialog;

    public static void showProgress(Context context, String message) {
        // The current dialog is dismissed before the new one replaces it, so no dialog is left on
        // screen without a reference.
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    public static void hideProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        // The field is cleared even when the dialog was not showing, so the static reference never
        // outlives a hide call.
        progressDialog = null;
    }
}
