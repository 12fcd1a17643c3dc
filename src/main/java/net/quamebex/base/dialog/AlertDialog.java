/*
 * Two-button confirm dialog built from an inflated layout and configured through chained setters
 * that return the dialog. OK runs its listener and then dismisses. The cancel listener fires from
 * the Cancel button, through Dialog's cancel listener, or from the Back key, through the key
 * listener. cancel() itself is overridden to dismiss quietly, so outside touches and other
 * framework cancels close the dialog without calling the listener.
 */
package net.quamebex.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.quamebex.base.R;

/**
 * 警告框
 */
public class AlertDialog extends Dialog implements View.OnClickListener {
    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvOk;
    private TextView tvCancel;
    /**
     * Mirror of the Dialog's cancelable flag, kept in step by the setCancelable override, because
     * the key listener needs to read it.
     */
    private boolean mCancelable = true;
    private OnButtonClickListener okListener;
    private OnButtonClickListener cancelListener;

    public AlertDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        initView(context);
    }

    public AlertDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        getWindow().requestFeature(
                Window.FEATURE_NO_TITLE);
        //去掉ActionBar
        View root = LayoutInflater.from(context).inflate(
                R.layout.dialog_alert,
                null);
        tvTitle = root.findViewById(
                R.id.tv_title);
        tvMessage = root.findViewById(
                R.id.tv_message);
        tvOk = root.findViewById(
                R.id.tv_ok);
        tvOk.setOnClickListener(this);
        tvCancel = root.findViewById(
                R.id.tv_cancel);
        tvCancel.setOnClickListener(this);
        setContentView(root);
        // Outside touches do not close the dialog unless setCancelOnTouchOutside(true) is called
        // later.
        setCancelOnTouchOutside(false);
        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Back is handled on key down: with a cancel listener and a cancelable dialog, the
                // listener runs and the dialog closes. Returning false still lets the default Back
                // handling run, and that handling only reaches the overridden cancel().
                if (event.getAction() == KeyEvent
                        .ACTION_DOWN) {
                    if (keyCode == KeyEvent
                            .KEYCODE_BACK) {
                        if (cancelListener != null) {
                            //返回键监听，判断是否存在Cancel键的监听
                            if (mCancelable) {
                                cancelListener.onClick();
                                dismiss();
                            }
                        }
                    }
                }
                return false;
            }
        });
        // Fires only when Dialog's own cancel runs, which here is the super.cancel call from the
        // Cancel button.
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    //取消时回调Cancel键的监听
                    cancelListener.onClick();
                }
            }
        });
    }

    /**
     * 标题
     *
     * @param title 标题
     * @return AlertDialog
     */
    public AlertDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * 设置标题粗体
     *
     * @return AlertDialog
     */
    public AlertDialog setTitleBold() {
        tvTitle.getPaint().setFakeBoldText(true);
        return this;
    }

    /**
     * 信息内容
     *
     * @param message 信息内容
     * @return AlertDialog
     */
    public AlertDialog setMessage(String message) {
        tvMessage.setText(message);
        // Lets a long message scroll inside its text view.
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    /**
     * 确定按钮
     *
     * @param ok          文案
     * @param okListener  监听
     * @return AlertDialog
     */
    public AlertDialog setOk(String ok, OnButtonClickListener okListener) {
        tvOk.setText(ok);
        this.okListener = okListener;
        return this;
    }

    /**
     * 取消按钮
     * @param cancel         文案
     * @param cancelListener 监听
     * @return AlertDialog
     */
    public AlertDialog setCancel(String cancel, OnButtonClickListener cancelListener) {
        tvCancel.setText(cancel);
        this.cancelListener = cancelListener;
        return this;
    }

    /**
     * 返回键等取消操作，dialog是否消失
     * true：会消失
     * false：不会消失
     */
    public AlertDialog setOutCancel(boolean b) {
        setCancelable(b);
        return this;
    }

    @Override
    public void setCancelable(boolean flag) {
        // Stored here as well as in Dialog so the Back key handler can check the same value.
        this.mCancelable = flag;
        super.setCancelable(flag);
    }

    /**
     * 设置点击屏幕周围 dialog是否消失
     * true：轻触外部后消失
     * false：点击空白区不会消失
     */

    public AlertDialog setCancelOnTouchOutside(boolean flag) {
        setCanceledOnTouchOutside(flag);
        return this;
    }

    /**
     * 直接关闭，不触发取消监听
     */
    @Override
    public void cancel() {
        // Outside touches and default Back handling arrive here, so those paths close the dialog
        // without notifying the cancel listener.
        dismiss();
    }

    /**
     * 设置内容对齐方式
     */
    public AlertDialog setMessageGravity(int gravity) {
        tvMessage.setGravity(gravity);
        return this;
    }

    /**
     * 按钮监听
     */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_ok) {
            if (okListener != null) {
                okListener.onClick();
            }
            dismiss();
        } else if (v.getId() == R.id.tv_cancel) {
            // Uses Dialog's own cancel, not the override. That way the OnCancelListener set in
            // initView runs the cancel listener, and Dialog then dismisses.
            super.cancel();
        }
    }

    /**
     * 点击回调
     */
    public interface OnButtonClickListener {
        /**
         * 点击回调
         */
        void onClick();
    }

}
