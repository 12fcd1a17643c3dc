package com.syrodex.android.myinterface;

/**
 * Only the page url is returned, with no success flag.
 */
public interface OnShareResultListener {
    /**
     * 分享完成后返回当前信息到前台页面
     *
     * @param url 网页的url
     */
    void onShareResult(String url);
}
