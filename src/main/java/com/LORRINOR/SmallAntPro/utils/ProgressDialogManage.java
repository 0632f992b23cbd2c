/*
 * Wraps one progress dialog so callers can show it with a message and dismiss it.
 */
package com.LORRINOR.SmallAntPro.utils;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * 进度对话框的管理
 */
public class ProgressDialogManage {

    private ProgressDialog dialog;

    public ProgressDialogManage(Context context) {
        dialog = new ProgressDialog(context);
    }

    public void showProgressDialog(String message) {
        dialog.setMessage(message);
        dialog.show();
    }

    public void dissmissProgressDialog() {
        // The check makes dismissing twice, or before showing, a no-op.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
