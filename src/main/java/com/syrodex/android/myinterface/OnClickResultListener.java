package com.syrodex.android.myinterface;

/**
 * Receives one of the four codes documented below.
 */
public interface OnClickResultListener {
    /**
     * @param value  0为cancel -1点击的是取消  1点击的是拍照  2点击的是图库
     */
    void onResult(int value);
}
