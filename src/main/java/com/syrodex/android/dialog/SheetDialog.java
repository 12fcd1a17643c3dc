/*
 * Bottom action sheet that lists strings in a height-limited list, with a cancel button below. The
 * list and the adapter are created in initData and share one List, so setData only has to append
 * and notify. Tapping a row passes its position to the item listener and closes the sheet, except
 * for the first row when colorType is 1. cancel is overridden to dismiss only, so cancelListener
 * gets null from the cancel button, which calls the parent cancel, and from the back key handler;
 * touches outside close the sheet without that callback.
 */
package com.syrodex.android.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.syrodex.android.R;
import com.syrodex.android.adapter.dialog.SheetDialogAdapter;
import com.syrodex.android.myinterface.OnButtonClickListener;
import com.syrodex.android.myview.MaxHeightRecyclerView;

import java.util.ArrayList;
import java.util.List;

import net.quamebex.base.myinterface.OnItemClickListener;

/**
 * 底部弹窗
 */
public class SheetDialog extends Dialog implements View.OnClickListener {

    private Context context;
    private boolean mCancelable = true;
    private MaxHeightRecyclerView rvContent;
    private TextView tvCancel;
    private LinearLayoutManager layoutManager;
    private List<String> list;
    private SheetDialogAdapter adapter;
    private OnItemClickListener listener;
    private OnButtonClickListener cancelListener;
    /**
     * Defaults to 0; with 1, tapping the first row does not close the sheet, and the adapter
     * receives the same value.
     */
    private int colorType;

    public SheetDialog(@NonNull Context context) {
        super(context, R.style.Dialog);
        initData(context);
        initView();
    }

    public SheetDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        initData(context);
        initView();
    }

    private void initData(Context context) {
        this.context = context;
        list = new ArrayList<>();
        adapter = new SheetDialogAdapter(context, list);
        adapter.setOnClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(int position, View view) {
                if (listener != null) {
                    listener.onItemClick(position, view);
                }
                // For colorType 1, position 0 keeps the sheet open and positions 1 and up close
                // it; for any other colorType every tap closes it. Either way the listener runs
                // before the dismiss.
                if (colorType != 1 || position != 0) {
                    dismiss();
                }
            }
        });
        // Vertical and not reversed, so rows appear from the top in list order.
        layoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
    }

    private void initView() {

        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sheet, null);
        rvContent = view.findViewById(R.id.rv_content);
        tvCancel = view.findViewById(R.id.tv_cancel);
        //recyclerview 初始化数据
        rvContent.setAdapter(adapter);
        rvContent.setLayoutManager(layoutManager);

        tvCancel.setOnClickListener(this);
        setContentView(view);
        setProperty();
        setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    //如果弹窗的键盘事件返回键被按下
                    if (keyCode == KeyEvent.KEYCODE_BACK) {
                        // When there is no cancel listener or the sheet is not cancelable, nothing
                        // happens here, and returning false leaves the key to the dialog's default
                        // handling.
                        if (cancelListener != null && mCancelable) {
                            cancelListener.onClick(null);
                            dismiss();
                        }
                    }
                }
                return false;
            }
        });
        //按取消的回调
        setOnCancelListener(new DialogInterface.OnCancelListener() {
            @Override
            public void onCancel(DialogInterface dialog) {
                // Reached through super.cancel in onClick; the overridden cancel below dismisses
                // without running this.
                if (cancelListener != null) {
                    cancelListener.onClick(null);
                }
            }
        });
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
        getWindow().setLayout(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
    }

    public SheetDialog setColorType(int type) {
        this.colorType = type;
        adapter.setColorType(type);
        return this;
    }

    public SheetDialog setData(List<String> data) {
        // Appends rather than replaces: setData with [a, b] and then with [c] shows three rows.
        list.addAll(data);
        adapter.notifyDataSetChanged();
        return this;
    }

    public SheetDialog setOnClickListener(OnItemClickListener listener) {
        this.listener = listener;
        return this;
    }

    public SheetDialog setOnCancelClickListener(OnButtonClickListener cancelListener) {
        this.cancelListener = cancelListener;
        return this;
    }

    public SheetDialog setOutCancel(boolean cancel) {
        setCancelable(cancel);
        return this;
    }

    @Override
    public void setCancelable(boolean mCancelable) {
        // Kept so the back key handler can check it.
        this.mCancelable = mCancelable;
        super.setCancelable(mCancelable);
    }

    public SheetDialog setCancelOnTouchOutside(boolean touch) {
        setCanceledOnTouchOutside(touch);
        return this;
    }

    @Override
    public void cancel() {
        // Dismisses without firing the cancel listener, so framework cancels such as outside
        // touches close the sheet without a callback.
        dismiss();
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_cancel) {
            super.cancel();
        }
    }
}
