/*
 * Bottom sheet with three share icons and a close button, sized to the full width and 230 dp high.
 * Tapping an icon reports 0, 1 or 2 to the OnClickResultListener and then closes the dialog. Close
 * only dismisses it, with no callback. Both constructors store the context before building the
 * view, because inflation reads that field.
 */
package com.syrodex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrodex.android.R;
import com.syrodex.android.myinterface.OnClickResultListener;

import net.quamebex.base.utils.ScreenUtils;

public class ShareDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tvClose;
    private ImageView ivFacebook;
    private ImageView ivTwitter;
    private ImageView ivWhatsapp;

    OnClickResultListener onClickResultListener;

    public ShareDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        // initData must come first, because initView inflates the layout with the context field it
        // sets.
        initData(context);
        initView();
    }

    public ShareDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initData(context);
        initView();
    }

    private void initData(Context context) {
        this.context = context;
    }

    private void initView() {

        // Inflated with a null parent; the window size is set later in onStart.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_share, null);
        tvClose = view.findViewById(R.id.tv_close);

        ivFacebook = view.findViewById(R.id.iv_facebook);
        ivTwitter = view.findViewById(R.id.iv_twitter);
        ivWhatsapp = view.findViewById(R.id.iv_whatsapp);

        tvClose.setOnClickListener(this);
        ivFacebook.setOnClickListener(this);
        ivTwitter.setOnClickListener(this);
        ivWhatsapp.setOnClickListener(this);

        setContentView(view);

        setProperty();
    }

    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // Anchors the window to the bottom edge and applies the bottom style animations.
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.BottomStyle);
    }

    @Override
    protected void onStart() {
        // A transparent window background, so only the inflated layout paints.
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // dp2px turns 230 dp into pixels for the screen density; it is applied again on every
        // start, so the size holds each time the dialog shows.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 230));
    }

    public void setOnClickResultListener(OnClickResultListener onClickResultListener) {
        this.onClickResultListener = onClickResultListener;
    }

    @Override
    public void onClick(View view) {
        // Icon codes: 0 facebook, 1 twitter, 2 whatsapp. Each icon closes the dialog, even when no
        // listener is set.
        switch (view.getId()) {
            case R.id.iv_facebook:
                if(onClickResultListener !=null){
                    onClickResultListener.onResult(0);
                }
                dismiss();
                break;
            case R.id.iv_twitter:
                if(onClickResultListener !=null){
                    onClickResultListener.onResult(1);
                }
                dismiss();
                break;
            case R.id.iv_whatsapp:
                if(onClickResultListener !=null){
                    onClickResultListener.onResult(2);
                }
                dismiss();
                break;
            case R.id.tv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
