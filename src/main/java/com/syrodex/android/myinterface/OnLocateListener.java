/*
 * A no-argument callback that carries no location data itself.
 */
package com.syrodex.android.myinterface;

public interface OnLocateListener {
    /**
     * 定位成功后进行各种信息的填充等【城市信息等】
     */
    public void onLocate();
}
