/*
 * Shares a web page through ShareSDK. The title, text, image and link are read from the keys
 * title, content, image and linkUrl of a JSON string. Each public method differs only in the
 * platform name it passes to share. After the share finishes, is cancelled or fails, the listener
 * receives the link URL.
 */
package com.syrodex.android.utils;

import android.app.Activity;
import android.util.Log;

import com.syrodex.android.myinterface.OnShareResultListener;

import java.util.HashMap;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import net.quamebex.base.utils.JsonUtils;

/**
 * 通过ShareSDK把网页分享到各平台，分享结束后把网页的url交给监听
 */
public class ShareUtils {

    //分享到微信好友
    public static void shareWx(Activity activity, String data, OnShareResultListener listener) {
        share(Wechat.NAME, data, listener);
    }

    //分享到微信朋友圈
    public static void shareWxpyq(Activity activity, String data, OnShareResultListener listener) {
        share("WechatMoments", data, listener);
    }

    //微信收藏
    public static void shareWxsc(Activity activity, String data, OnShareResultListener listener) {
        share("WechatFavorite", data, listener);
    }

    //微博
    public static void shareWb(Activity activity, String data, OnShareResultListener listener) {
        share("SinaWeibo", data, listener);
    }

    //抖音
    public static void shareDy(Activity activity, String data, OnShareResultListener listener) {
        share("Douyin", data, listener);
    }

    /**
     * Fields come from JsonUtils, so a missing key or text that is not JSON gives an empty string
     * instead of failing.
     */
    private static void share(String platformName, String data, final OnShareResultListener listener) {
        // Read once and captured as final, so every callback below reports the same link.
        final String url = JsonUtils.toString(data, "linkUrl");
        Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(JsonUtils.toString(data, "title"));
        sp.setText(JsonUtils.toString(data, "content"));
        sp.setImageUrl(JsonUtils.toString(data, "image"));
        sp.setUrl(url);
        // SHARE_WEBPAGE makes the platform send a link card built from the title, text, image and
        // URL.
        sp.setShareType(Platform.SHARE_WEBPAGE);
        // Logs the platform name followed by the full parameter map.
        Log.d("ShareSDK", platformName + sp.toMap().toString());
        Platform platform = ShareSDK.getPlatform(platformName);
        // All three outcomes call the listener in the same way, so the caller learns that sharing
        // ended but not how. The listener therefore must not be null.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                listener.onShareResult(url);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                listener.onShareResult(url);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                listener.onShareResult(url);
            }
        });
        platform.share(sp);
    }
}
