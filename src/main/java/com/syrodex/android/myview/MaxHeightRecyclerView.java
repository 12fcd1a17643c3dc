/*
 * A RecyclerView that is never taller than half the screen, so a long list scrolls inside that
 * height instead of growing.
 */
package com.syrodex.android.myview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

/**
 * 最高为屏幕高度一半的RecyclerView，内容更多时滚动
 */
public class MaxHeightRecyclerView extends RecyclerView {

    public MaxHeightRecyclerView(Context context) {
        super(context);
    }

    public MaxHeightRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        int maxHeight = getResources().getDisplayMetrics().heightPixels / 2;
        // The parent's height constraint is replaced by AT_MOST half the display height, e.g. at
        // most 960px on a 1920px-tall screen, and shorter content still wraps to its own height.
        super.onMeasure(widthSpec, MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST));
    }
}
