/*
 * Callback for a button click that passes a value of any type T.
 */
package com.syrodex.android.myinterface;

public interface OnButtonClickListener<T> {

    /**
     * 按钮点击事件
     */
     void onClick(T t);
}
