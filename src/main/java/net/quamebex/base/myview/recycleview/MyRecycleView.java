/*
 * A RecyclerView that reports each change of its scroll position to one optional listener, working
 * out the vertical distance scrolled from the first visible row.
 */
package net.quamebex.base.myview.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.View;

/**
 * 监听滚动位置的RecyclerView
 */
public class MyRecycleView extends RecyclerView {

    public MyRecycleView(Context context) {
        super(context);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public MyRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        if (listener != null) {
            // Runs after the superclass has applied the new offset, so the row positions read by
            // getMoveY are already current.
            listener.onScrollChanged(getMoveX(),getMoveY(),dx(),dy());
        }
    }

    private OnScrollChangedListener listener;

    public void setOnScrollChangedListener(OnScrollChangedListener listener) {
        this.listener = listener;
    }

    public interface OnScrollChangedListener {
        void onScrollChanged(int moveX, int moveY, int dx, int dy);
    }

    private int getMoveX() {
        return 0;
    }

    private int getMoveY() {
        // The cast needs a LinearLayoutManager: any other layout manager throws ClassCastException
        // here, and having none at all fails on the next call.
        LinearLayoutManager mLinearLayoutManager = (LinearLayoutManager) getLayoutManager();
        //获取第一个可见view的位置
        int firstItemPosition = mLinearLayoutManager.findFirstVisibleItemPosition();
        //获取与顶部相隔的视图
        View item = mLinearLayoutManager.findViewByPosition(firstItemPosition);
        // No visible row (e.g. the list was emptied) means no offset.
        if (item == null) {
            return 0;
        }
        int itemHeight = item.getHeight();
        int offsetY = item.getTop();
        // Estimates the distance scrolled by treating every earlier row as having the first
        // visible row's height: position 3, height 100 and top -40 give 300 + 40 = 340.
        return firstItemPosition * itemHeight - offsetY;
    }

    private int dx() {
        return 0;
    }

    private int dy() {
        return 0;
    }

}
