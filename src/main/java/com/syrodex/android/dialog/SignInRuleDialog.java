/*
 * Presents text supplied by setRule in a window pinned to the bottom edge, with the bottom
 * animation style. onStart gives the window a transparent background, full width and a 230 dp
 * height each time it shows.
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
import android.widget.TextView;

import com.syrodex.android.R;

import net.quamebex.base.utils.ScreenUtils;

/**
 * 签到规则弹窗
 */
public class SignInRuleDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private TextView tvClose;
    private TextView tvRule;

    public SignInRuleDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        initData(context);
        // initData must run first, because initView inflates the layout with the stored context.
        initView();
    }

    public SignInRuleDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initData(context);
        initView();
    }

    private void initData(Context context) {
        this.context = context;
    }

    /**
     * Bottom dialog showing rule text, with only a close button. tvRule is bound here, so setRule
     * works right after construction.
     */
    private void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sign_in_rule, null);
        tvClose = view.findViewById(R.id.tv_close);
        tvRule = view.findViewById(R.id.tv_rule);

        tvClose.setOnClickListener(this);
        // The view is set before setProperty adjusts the window attributes.
        setContentView(view);

        setProperty();
    }

    private void setProperty() {
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
        window.setWindowAnimations(R.style.BottomStyle);
    }

    @Override
    protected void onStart() {
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // dp2px converts 230 dp to pixels, so the height scales with screen density.
        getWindow().setLayout(LayoutParams.MATCH_PARENT, ScreenUtils.dp2px(context, 230));
    }

    public void setRule(String rule){
        tvRule.setText(rule);
    }

    @Override
    public void onClick(View view) {
        // Only the close button is wired to this listener; any other id falls through without
        // action.
        switch (view.getId()) {
            case R.id.tv_close:
                dismiss();
                break;
            default:
                break;
        }
    }
}
