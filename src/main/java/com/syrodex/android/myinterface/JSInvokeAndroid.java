package com.syrodex.android.myinterface;

import android.content.Context;
import android.content.Intent;
import android.webkit.JavascriptInterface;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import com.syrodex.android.activity.webview.WebViewActivity;

import net.quamebex.base.activity.PictureSlideActivity;

/**
 * js交互类
 */

public class JSInvokeAndroid {
    private Context context;

    public JSInvokeAndroid(Context context) {
        this.context = context;
    }

    /**
     * Callable from page JavaScript. Opens the single image at position 0 with the page dots
     * hidden.
     */
    @JavascriptInterface
    public void openImage(String url) {
        Intent intent = new Intent(context, PictureSlideActivity.class);

        ArrayList<String> list = new ArrayList<>();
        list.add(url);
        intent.putStringArrayListExtra("image_path", list);
        intent.putExtra("isShowPoints", false);
        intent.putExtra("first_position", 0);
        context.startActivity(intent);
    }

    @JavascriptInterface
    public void startUrl(int type, String url) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra(WebViewActivity.WEB_VIEW_URL, url);
        context.startActivity(intent);
    }


    public static String getParamByUrl(String url, String name) {
        // name is spliced into the regex as is, so its metacharacters act as patterns. A value
        // matches only letters and digits.
        String regex = "(\\?|&){1}#{0,1}" + name + "=[a-zA-Z0-9]*(&{1})";
        // The trailing "&" lets the last parameter match too. For example, "a?id=12" with name
        // "id" gives "12".
        String urlWithEnd = url + "&";
        Pattern pattern = Pattern.compile(regex);
        Matcher matcher = pattern.matcher(urlWithEnd);
        if (matcher.find()) {
            System.out.println(matcher.group(0));
            return matcher.group(0).split("=")[1].replace("&", "");
        }
        // This is also reached when the value contains any character other than a letter or digit.
        return null;
    }

}
