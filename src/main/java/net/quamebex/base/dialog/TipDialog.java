/*
 * Single-button notice dialog, configured by chained setters. By default it ignores Back and other
 * cancel requests and closes when OK is pressed, after running the optional listener.
 */
package net.quamebex.base.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.Html;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import net.quamebex.base.R;

/**
 * 提示框
 */
public class TipDialog extends Dialog implements View.OnClickListener {

    private TextView tvTitle;
    private TextView tvMessage;
    private TextView tvOk;
    /**
     * Callback for OK. It may stay null, in which case OK only dismisses.
     */
    private OnButtonClickListener listener;

    public TipDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        initView(context);
    }

    public TipDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        getWindow().requestFeature(
                Window.FEATURE_NO_TITLE);
        //去掉ActionBar
        View root = LayoutInflater.from(context).inflate(
                R.layout.dialog_tip,
                null);
        tvTitle = root.findViewById(
                R.id.tv_title);
        tvMessage = root.findViewById(
                R.id.tv_message);
        tvOk = root.findViewById(
                R.id.tv_ok);
        tvOk.setOnClickListener(this);
        setContentView(root);
        // Made non-cancelable at construction, so Back does not close the dialog until
        // setOutCancel(true) is called.
        setOutCancel(false);
    }

    public TipDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    public TipDialog setMessage(String message) {
        tvMessage.setText(message);
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    public TipDialog setMessageForHtml(String message) {
        // Renders the message as HTML markup, such as bold tags, and keeps it scrollable like
        // setMessage.
        tvMessage.setText(Html.fromHtml(message));
        tvMessage.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    public TipDialog setOk(String ok, OnButtonClickListener listener) {
        tvOk.setText(ok);
        this.listener = listener;
        return this;
    }

    /**
     * @param flag true:点击返回键等，dialog会消失
     *             false:不会消失
     * @return TipDialog
     */
    public TipDialog setOutCancel(boolean flag) {
        setCancelable(flag);
        return this;
    }

    @Override
    public void onClick(View v) {
        // OK is the only view given this click listener. The listener runs before the dialog is
        // dismissed.
        if (v.getId() == R.id.tv_ok) {
            if (listener != null) {
                listener.onClick();
            }
            dismiss();
        }
    }

    public interface OnButtonClickListener {
        /**
         * 点击回调
         */
        void onClick();
    }

}
