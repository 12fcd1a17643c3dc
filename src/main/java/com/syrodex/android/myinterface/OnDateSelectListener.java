/*
 * Receives the date a wheel picker selected, as a string.
 */
package com.syrodex.android.myinterface;

// 滚轮选择控件选中日期监听器
public interface OnDateSelectListener {

    void onDateSelect(String time);
}
