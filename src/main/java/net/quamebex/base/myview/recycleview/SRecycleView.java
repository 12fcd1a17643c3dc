package net.quamebex.base.myview.recycleview;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * RecyclerView that closes open SlideLayout rows when a touch lands outside their slide buttons.
 */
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

    @Override
    public void setAdapter(Adapter adapter) {
        super.setAdapter(adapter);
        // Only an SAdapter gets the close-on-outside-touch behaviour.
        if(adapter instanceof SAdapter){
            final SAdapter sAdapter = (SAdapter) adapter;
            addOnItemTouchListener(new OnItemTouchListener() {
                @Override
                public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
                    // Intercepting after closing a row keeps that tap from reaching the item
                    // underneath.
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
