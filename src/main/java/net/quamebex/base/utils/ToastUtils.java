/*
 * Shows a failure message as a short toast.
 */
package net.quamebex.base.utils;

import android.content.Context;
import android.widget.Toast;

public class ToastUtils {

    /**
     * 失败提示
     */
    public static void showBad(Context context, String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
