/*
 * Popup menu of edit, delete, report and copy rows. A tap on any of these rows reports the row to
 * the OnClickListener as a number and then closes the popup. The popup is focusable and closes on
 * outside touches. setSelf only changes the visibility of two more rows.
 */
package com.syrodex.android.dialog;

import android.content.Context;
import android.graphics.drawable.BitmapDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.syrodex.android.R;

/**
 * 发现（方框）pop window
 */
public class MyPopWindow extends PopupWindow implements View.OnClickListener {

    private Context context;
    private View view;

    private LinearLayout edit;
    private LinearLayout delete;
    private LinearLayout report;
    private LinearLayout copy;
    private LinearLayout llSelfEdit;
    private LinearLayout llSelfDelete;
    OnClickListener onClickListener;
    private int self;

    /**
     * 1 shows both extra rows and 2 shows only the delete row; any other value, including 0,
     * leaves their visibility as it was, so a row shown earlier stays shown.
     */
    public void setSelf(int s) {
        self = s;
        if (self == 1) {
            llSelfEdit.setVisibility(View.VISIBLE);
            llSelfDelete.setVisibility(View.VISIBLE);
        } else if (self == 2) {
            llSelfDelete.setVisibility(View.VISIBLE);
        }
    }

    public MyPopWindow(Context context) {
        this(context, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Only this constructor sets a background; a popup built with an explicit size gets none.
        setBackgroundDrawable(new BitmapDrawable());
    }

    public MyPopWindow(Context context, int width, int height) {
        super(context);

        this.context = context;
        setWidth(width);
        setHeight(height);

        setFocusable(true);
        setOutsideTouchable(true);
        setTouchable(true);

        view = LayoutInflater.from(context).inflate(R.layout.layout_mypopwin, null);
        setContentView(view);

        llSelfEdit = view.findViewById(R.id.ll_self_edit);
        llSelfDelete = view.findViewById(R.id.ll_self_delete);
        edit = view.findViewById(R.id.ll_edit);
        delete = view.findViewById(R.id.ll_delete);
        report = view.findViewById(R.id.ll_report);
        copy = view.findViewById(R.id.ll_copy);

        edit.setOnClickListener(this);
        delete.setOnClickListener(this);
        report.setOnClickListener(this);
        copy.setOnClickListener(this);
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    public void onClick(View v) {
        // Codes: 0 edit, 1 delete, 2 report, 3 copy. The popup closes after each tap, even when no
        // listener is set.
        switch (v.getId()) {
            case R.id.ll_edit:
                if (onClickListener != null) {
                    onClickListener.onClick(0);
                }
                dismiss();
                break;
            case R.id.ll_delete:
                if (onClickListener != null) {
                    onClickListener.onClick(1);
                }
                dismiss();
                break;
            case R.id.ll_report:
                if (onClickListener != null) {
                    onClickListener.onClick(2);
                }
                dismiss();
                break;
            case R.id.ll_copy:
                if (onClickListener != null) {
                    onClickListener.onClick(3);
                }
                dismiss();
                break;
            default:
                break;
        }
    }

    /**
     * type is one of the codes 0 to 3 sent from onClick.
     */
    public interface OnClickListener {
        void onClick(int type);
    }
}
