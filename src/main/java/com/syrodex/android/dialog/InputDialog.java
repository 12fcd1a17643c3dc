/*
 * Shows a text field with a title and cancel and confirm buttons, in a full-screen window with a
 * transparent background. Every edit is passed untrimmed to the AddTextChangedListener and also
 * saved trimmed in content for getContent. Confirm hands the trimmed field text to okListener and
 * leaves the dialog open. The cancel button, the back key and the cancel callback each give
 * cancelListener an empty string. The views are bound in the constructor, so the chained setters
 * can be called before show.
 */
package com.syrodex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.widget.EditText;
import android.widget.TextView;

import com.syrodex.android.R;

/**
 * 输入框弹窗
 */
public class InputDialog extends Dialog implements View.OnClickListener {

    /**
     * Mirrors the cancelable flag, which Dialog does not expose, so the back key handler can read
     * it.
     */
    private boolean mCancelable = true;
    private OnButtonClickListener okListener;
    private OnButtonClickListener cancelListener;
    private TextView tvTitle;
    private EditText etMobile;
    private TextView tvCancel;
    private TextView tvConfirm;
    /**
     * Starts as "", which getContent returns if the field was never edited or set.
     */
    private String content = "";
    private AddTextChangedListener addTextChanged;

    public InputDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        initView(context);
    }

    public InputDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initView(context);
    }

    private void initView(Context context) {
        // Must be requested before setContentView, which comes later in this method.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_input, null);
        tvTitle = view.findViewById(R.id.tv_title);
        etMobile = view.findViewById(R.id.etMobile);
        tvCancel = view.findViewById(R.id.tvCancel);
        tvConfirm = view.findViewById(R.id.tvConfirm);

        tvCancel.setOnClickListener(this);
        tvConfirm.setOnClickListener(this);
        etMobile.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (addTextChanged != null) {
                    addTextChanged.addTextChanged(s.toString());
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed here, so getContent returns "abc" for "  abc ".
                content = s.toString().trim();
            }
        });

        setContentView(view);

        setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // Only the key-down half of the back press is handled, so one press acts once.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //如果弹窗的键盘事件返回键被按下
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        if (!mCancelable) {
                            // Consuming the key keeps a non-cancelable dialog open and skips the
                            // cancel callback.
                            return true;
                        }
                        dismiss();
                        if (cancelListener != null) {
                            cancelListener.onClick("");
                        }
                    }
                }
                // Returning false lets the dialog also handle the key in its default way.
                return false;
            }
        });
        //按取消的回调
        setOnCancelListener(new OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                if (cancelListener != null) {
                    cancelListener.onClick("");
                }
            }
        });
    }

    @Override
    protected void onStart() {
        // The window fills the screen with a transparent background, so only the inflated layout's
        // own drawing is visible.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * add title
     *
     * @param title
     * @return
     */
    public InputDialog setTitle(String title) {

        tvTitle.setText(title);
        return this;
    }
    public InputDialog setMessage(String tip) {
        // setText below also fires the watcher, which stores the trimmed text over this value; tip
        // must not be null, because its length places the cursor at the end.
        content=tip;
        etMobile.setText(tip);
        etMobile.setSelection(tip.length());
        return this;
    }

    public InputDialog setHint(String tip) {
        etMobile.setHint(tip);
        return this;
    }

    public InputDialog setOk(OnButtonClickListener listener) {
        this.okListener = listener;
        return this;
    }
    public InputDialog addTextChanged(AddTextChangedListener listener) {
        this.addTextChanged = listener;
        return this;
    }

    public InputDialog setOk(String ok, OnButtonClickListener listener) {
        tvConfirm.setText(ok);
        this.okListener = listener;
        return this;
    }

    public InputDialog setCancel(String text, OnButtonClickListener listener ) {
        tvCancel.setText(text);
        cancelListener = listener;
        return this;
    }


    public InputDialog setOutCancel(boolean cancel) {
        setCancelable(cancel);
        return this;
    }

    public InputDialog setCancelOnTouchOutside(boolean touch) {
        setCanceledOnTouchOutside(touch);
        return this;
    }

    /**
     * setOutCancel also goes through here, so the stored flag and Dialog's own state stay in step.
     */
    @Override
    public void setCancelable(boolean mCancelable) {
        this.mCancelable = mCancelable;
        super.setCancelable(mCancelable);
    }
    /**
     * add content
     *
     * @param maxlength Maximum length of input
     * @return
     */
    public InputDialog setContentMaxLength(int maxlength) {
        // Replaces any existing input filters with this single length limit.
        etMobile.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength)});
        return this;
    }
    /**
     * get edittext content
     *
     * @return
     */
    public String getContent() {

        return content;
    }

    public interface OnButtonClickListener {

        /**
         * input content
         * 输入内容
         *
         * @param input
         */
        void onClick(String input);
    }

    public interface AddTextChangedListener {

        /**
         * input content
         * 输入内容
         *
         * @param input
         */
        void addTextChanged(String input);
    }


    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tvConfirm) {
            // The dialog stays open, so the listener must dismiss it itself, for example after
            // checking the input.
            if (okListener != null) {
                okListener.onClick( etMobile.getText().toString().trim());
            }
        } else if (v.getId() == R.id.tvCancel) {
            // cancel() closes the dialog and hands "" to cancelListener through the OnCancelListener.
            cancel();
        }
    }
}
