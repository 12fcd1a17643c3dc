/*
 * Page container that shows one child at a time. After inflation it adds an error view to the
 * children declared in XML, and showAllChildView switches between them. Tapping the error view
 * calls the refresh listener, which lets the page retry loading.
 */
package net.quamebex.base.mylayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import net.quamebex.base.R;

/**
 * 页面容器：子View 0 为页面内容，子View 1 为加载失败页，点击重试
 */
public class ContentLayout extends FrameLayout {
    /**
     * Read when the error view is tapped, so it can be set at any time. If it is null, taps do
     * nothing.
     */
    private OnRefreshListener onRefreshListener;

    public ContentLayout(Context context) {
        super(context);
    }

    public ContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onFinishInflate() {
        // onFinishInflate runs after the XML children have been added, so the error view is added
        // after them. With one XML child, as the class comment expects, the error view lands at
        // index 1.
        super.onFinishInflate();
        TextView errorView = new TextView(getContext());
        errorView.setGravity(Gravity.CENTER);
        errorView.setText(R.string.load_failed);
        errorView.setTextColor(getResources().getColor(R.color.text_muted));
        // Hidden at first, so the XML content shows until showAllChildView(1) is called.
        errorView.setVisibility(GONE);
        errorView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefresh();
                }
            }
        });
        addView(errorView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * 只显示指定位置的子View
     *
     * @param index 0 页面内容，1 加载失败
     */
    public void showAllChildView(int index) {
        for (int i = 0; i < getChildCount(); i++) {
            // Every other child is set to GONE. An index that matches no child hides everything.
            getChildAt(i).setVisibility(i == index ? VISIBLE : GONE);
        }
    }

    public void setOnRefreshListener(OnRefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    public interface OnRefreshListener {
        void onRefresh();
    }
}
