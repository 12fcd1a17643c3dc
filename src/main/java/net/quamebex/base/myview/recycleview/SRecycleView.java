/*
 * A RecyclerView that, when given an SAdapter, adds a touch listener so the adapter can close open
 * slide rows on a touch outside their buttons.
 */
package net.quamebex.base.myview.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

public class SRecycleView extends RecyclerView {

    public SRecycleView(Context context) {
        super(context);
    }

    public SRecycleView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public SRecycleView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private OnItemTouchListener slideCloseListener;

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // The earlier adapter's listener goes, so only the current adapter closes rows.
        if (slideCloseListener != null) {
            removeOnItemTouchListener(slideCloseListener);
            slideCloseListener = null;
        }
        // Any other adapter type gets no listener, so its rows are not closed by outside touches.
        if(adapter instanceof SAdapter){
            final SAdapter sAdapter = (SAdapter) adapter;
            addOnItemTouchListener(slideCloseListener = new OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Runs for every event before the rows see it; returning true claims the
                    // gesture for this RecyclerView, so a tap that only closes rows does not reach
                    // a row's views.
                    return sAdapter.onSlideLayoutSmoothClose(e);
                }

                @Override
                public void onTouchEvent(RecyclerView rv, MotionEvent e) {

                }

                @Override
                public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

                }
            });
        }
    }

}
