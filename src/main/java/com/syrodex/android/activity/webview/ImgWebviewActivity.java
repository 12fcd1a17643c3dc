/*
 * Shows a fixed remote web page and, two seconds after each page finishes loading, injects script
 * that collects the src of every img element and sends the comma-joined list back to Java through
 * a bridge named imageListener, which logs the count and the list. onCreate inflates the layout,
 * loads the page in initView, then configures the WebView in initWebSetting. The WebViewClient's
 * onPageFinished posts message 1 to the Handler, whose handleMessage calls injectJs. onDestroy
 * drops pending messages so no injection runs after the activity is gone.
 */
package com.syrodex.android.activity.webview;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.syrodex.android.R;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class ImgWebviewActivity extends Activity {
    private WebView webView;
    private WebSettings mWebViewSettings;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_img_webview);

        initView();
        initWebSetting();
    }

    private void initView() {
        webView = findViewById(R.id.webview);
        findViewById(R.id.tv_catch).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The injected script defines only sayHi and f2, so showAlert must come from the
                // loaded page itself.
                webView.loadUrl("javascript:showAlert()");
            }
        });
        webView.loadUrl("https://s.m.taobao.com/h5?ut_sk=1.XGWUMj13Ui0DAAGbppN0eBN5_21380790_1596338814716.Copy.shoutaosearch&spm=a2141.categorynew.tab_0.d0_0&categoryp=124394004%2C50010518%2C50010540%2C50012424&channelSrp=Categorynew&query_expo=%E5%84%BF%E7%AB%A5%E5%A5%97%E8%A3%85&q=%E5%84%BF%E7%AB%A5%E5%A5%97%E8%A3%85&sourceType=other&from=Categorynew&suid=92831057-844E-4510-83CC-0191548E90ED&url=%2F%2Fs.m.taobao.com%2Fh5%3Fcategoryp%3D124394004%252C50010518%252C50010540%252C50012424%26channelSrp%3DCategorynew%26from%3DCategorynew%26q%3D%25E5%2584%25BF%25E7%25AB%25A5%25E5%25A5%2597%25E8%25A3%2585%26query_expo%3D%25E5%2584%25BF%25E7%25AB%25A5%25E5%25A5%2597%25E8%25A3%2585%26spm%3Da2141.categorynew.tab_0.d0_0%26utparam%3D%257B%2522query_expo%2522%253A%2522%2525E5%252584%2525BF%2525E7%2525AB%2525A5%2525E5%2525A5%252597%2525E8%2525A3%252585%2522%252C%2522suggest_rn%2522%253A%2522bucketid_7-rn_07241B660DE142291ECA82FF87AE1C1E%2522%252C%2522home_industry_id%2522%253A%25223%2522%252C%2522position%2522%253A1%252C%2522query_search%2522%253A%2522%25E5%2584%25BF%25E7%25AB%25A5%25E5%25A5%2597%25E8%25A3%2585%2522%252C%25222ndCategory%2522%253A%2522%2525E7%25258C%25259C%2525E4%2525BD%2525A0%2525E5%252596%25259C%2525E6%2525AC%2525A2%2522%257D%26_xDisableNX%3DYES&utparam=%7B%22query_expo%22%3A%22%25E5%2584%25BF%25E7%25AB%25A5%25E5%25A5%2597%25E8%25A3%2585%22%2C%22suggest_rn%22%3A%22bucketid_7-rn_07241B660DE142291ECA82FF87AE1C1E%22%2C%22home_industry_id%22%3A%223%22%2C%22position%22%3A1%2C%22query_search%22%3A%22%E5%84%BF%E7%AB%A5%E5%A5%97%E8%A3%85%22%2C%222ndCategory%22%3A%22%25E7%258C%259C%25E4%25BD%25A0%25E5%2596%259C%25E6%25AC%25A2%22%7D&_xDisableNX=YES&needTabs=true&un=c79bba877f1e7e1c0d92f5aa52e6dceb&share_crt_v=1&sp_tk=ZWdIVmMwWWJSQnI=&cpp=1&shareurl=true&short_name=h.VHrlDNH&bxsign=scd159633885180874a5f39dbb5021692e832f5505fb6e1b&sm=5758bd&app=chrome");
    }

    @SuppressLint("JavascriptInterface")
    private void initWebSetting() {
        mWebViewSettings = webView.getSettings();
        initNew();

        mWebViewSettings.setJavaScriptEnabled(true);
        // Remote debugging of web contents is on only when the app's FLAG_DEBUGGABLE bit is set.
        WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
    }

    private void initNew() {
        mWebViewSettings.setJavaScriptEnabled(true);
        mWebViewSettings.setUseWideViewPort(true);
        mWebViewSettings.setLoadWithOverviewMode(true);
        mWebViewSettings.setAllowFileAccess(false);
        mWebViewSettings.setSupportZoom(true);
        mWebViewSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // setAllowUniversalAccessFromFileURLs is looked up by reflection and set to false on API
        // 16 and above; any failure is printed and the rest of the setup continues.
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                Method m = mWebViewSettings.getClass().getMethod("setAllowUniversalAccessFromFileURLs", boolean.class);
                if (m != null) {
                    m.invoke(mWebViewSettings, false);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The name must match window.imageListener in the injected script, and only methods
        // annotated with @JavascriptInterface are callable from the page.
        webView.addJavascriptInterface(new JavascriptInterface(), "imageListener");
        mWebViewSettings.setPluginState(WebSettings.PluginState.ON);
        mWebViewSettings.setDomStorageEnabled(true);

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above this lets http resources load inside an https page.
            mWebViewSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        webView.setWebViewClient(webViewClient);
    }

    private WebViewClient webViewClient = new WebViewClient() {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            return super.shouldOverrideUrlLoading(view, url);
        }

        // Each onPageFinished call queues its own injection, so a page that reports finishing more
        // than once is injected more than once; the 2000 ms delay gives the page time to add its
        // images.
        @Override
        public void onPageFinished(WebView view, String url) {
            //执行JS注入
            handler.sendEmptyMessageDelayed(1, 2000);
        }
    };

    /**
     * JS注入：每次加载完网页后动态添加
     */
    private void injectJs() {
        // sayHi appends each src followed by a comma, so images a, b and c send "a,b,c," to
        // openImage.
        webView.loadUrl("javascript: function sayHi() { var objs = document.getElementsByTagName(\"img\"); var imgScr = \"\";for(var i=0;i<objs.length;i++){imgScr = imgScr + objs[i].src + ',';}window.imageListener.openImage(imgScr);}");
        // f2 restyles the first element with class inp1; if none exists, the access to its style
        // throws a TypeError inside the page.
        webView.loadUrl("javascript: function f2() {\n" +
                "        var ip1Ele = document.getElementsByClassName(\"inp1\")[0];\n" +
                "        ip1Ele.style.color = \"white\";\n" +
                "        ip1Ele.style.fontSize = \"70px\";\n" +
                "    }");
        // The calls come after the loadUrl calls that define sayHi and f2.
        webView.loadUrl("javascript: sayHi();");
        webView.loadUrl("javascript: f2();");
    }

    /**
     * The page calls these methods on a WebView background thread, not the main thread.
     */
    public class JavascriptInterface {
        @android.webkit.JavascriptInterface
        public void openImage(String urls) {
            // split drops trailing empty strings, so "a,b," yields 2 entries, but an empty string
            // from a page with no images yields 1 empty entry and logs a count of 1.
            String[] urlArr = urls.split(",");
            List<String> photoList = new ArrayList<String>();
            for (String url : urlArr) {
                photoList.add(url);
            }
            Log.i("Tag", "图片的张数：" + photoList.size());
            Log.i("Tag", "获取到的图片UrlList：" + photoList);
        }
    }

    /**
     * Created while the activity is constructed, so it is bound to the main thread's looper and
     * injectJs touches the WebView on the UI thread.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                injectJs();
            }
        }
    };

    @Override
    protected void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
