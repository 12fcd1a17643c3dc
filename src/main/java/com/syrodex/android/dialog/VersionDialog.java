/*
 * Shows an update prompt in a title-less dialog built from the dialog_alert layout, with the
 * cancel button hidden so only the update button and close icon remain. Both constructors store
 * the context first and then inflate the views, so every setter can reach its view right after
 * construction. Each setter returns the dialog itself, so calls can be chained before show(). A
 * click on the close icon dismisses the dialog; a click on the update button passes downloadUrl to
 * the listener and leaves the dialog open.
 */
package com.syrodex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.syrodex.android.R;
import com.syrodex.android.myinterface.OnButtonClickListener;

public class VersionDialog extends Dialog implements View.OnClickListener{

    private Context context;
    private TextView tvUpdate;
    private TextView tvTitle;
    private TextView tvContent;
    private ImageView ivClose;
    /**
     * Handed unchanged to the listener on an update click, so the listener gets null if
     * setDownloadUrl was never called.
     */
    private String downloadUrl;
    private OnButtonClickListener listener;


    public VersionDialog setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
        return this;
    }

    public VersionDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        // Must run before initView, which inflates the layout with this stored context.
        initData(context);
        initView();
    }

    public VersionDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initData(context);
        initView();
    }

    private void initData(Context context) {
        this.context = context;
    }

    private void initView() {
        // Android requires window features to be requested before any content is set, so this call
        // has to come before setContentView.
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_alert, null);
        setContentView(view);
        tvTitle = view.findViewById(R.id.tv_title);
        tvContent = view.findViewById(R.id.tv_message);
        tvUpdate = view.findViewById(R.id.tv_ok);
        ivClose = view.findViewById(R.id.iv_close);
        ivClose.setOnClickListener(this);
        tvUpdate.setOnClickListener(this);
        // With the cancel button gone, the close icon is the only control inside the layout that
        // dismisses the dialog.
        view.findViewById(R.id.tv_cancel).setVisibility(View.GONE);
    }

    /**
     * 设置版本号
     *
     * @param title
     */
    public VersionDialog setTitle(String title) {
        tvTitle.setText(title);
        return this;
    }

    /**
     * 隐藏标题
     * @param hide
     * @return
     */
    public VersionDialog setTitleHide(boolean hide){
        if(hide){
            tvTitle.setVisibility(View.GONE);
        }else{
            tvTitle.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置升级提示内容
     * @param content
     * @return
     */
    public VersionDialog setContent(String content){
        tvContent.setText(content);
        // Lets a long message be scrolled inside the TextView.
        tvContent.setMovementMethod(ScrollingMovementMethod.getInstance());
        return this;
    }

    /**
     * 设置提示内容对齐方式
     * @param gravity
     * @return
     */
    public VersionDialog setContentGravity(int gravity){
        tvContent.setGravity(gravity);
        return this;
    }

    /**
     * 设置提示内容字体大小
     * @param textSize
     * @return
     */
    public VersionDialog setContentTextSize(int textSize){
        // TextView.setTextSize treats this number as scaled pixels (sp).
        tvContent.setTextSize(textSize);
        return this;
    }

    public VersionDialog setUpdate(String content) {
        tvUpdate.setText(content);
        return this;
    }

    /*设置按钮监听事件*/
    public VersionDialog setOnClickListener(OnButtonClickListener listener){
        this.listener = listener;
        return this;
    }

    /**
     * 隐藏关闭按钮
     */
    public VersionDialog setHideCloseView(boolean hide){
        if(hide){
            ivClose.setVisibility(View.GONE);
        }else {
            ivClose.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * 设置点击外面是否可以取消
     *
     * @param flag
     */
    public VersionDialog setOutCancel(boolean flag) {
        setCanceledOnTouchOutside(flag);
        // Passing false also stops the back key from cancelling, so the dialog then closes only
        // through dismiss(), for example from the close icon.
        setCancelable(flag);
        return this;
    }

    @Override
    public void show() {
        super.show();

    }

    @Override
    public void onClick(View v) {
        // Only the close icon dismisses the dialog; the update button hands downloadUrl to the listener.
        if(v.getId()==R.id.iv_close){
            dismiss();
        }else if(v.getId()==R.id.tv_ok&&listener!=null){
            // The dialog is not dismissed here, and update clicks do nothing while no listener is
            // set.
            listener.onClick(downloadUrl);
        }
    }
}
