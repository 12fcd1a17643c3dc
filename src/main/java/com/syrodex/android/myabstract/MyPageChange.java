/*
 * No-op base for ViewPager.OnPageChangeListener, so subclasses override only the callbacks they
 * need.
 */
package com.syrodex.android.myabstract;

import android.support.v4.view.ViewPager;

/**
 * 监听viewPager滑动的抽象类实现
 */
public abstract class MyPageChange implements ViewPager.OnPageChangeListener {
    /**
     * Empty, so scroll progress is ignored unless a subclass overrides it.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
