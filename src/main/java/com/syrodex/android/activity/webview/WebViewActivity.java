/*
 * Hosts a web page in a jsbridge WebView and lets it drive native features: the page calls the
 * "jsInvokeNative" handler with JSON whose "type" picks an action, such as opening another
 * instance of this screen, WeChat login or share, network state, image download or multi-image
 * share, camera, album, dialing, status bar or title changes. A second WebView shown as an overlay
 * loads a page for image scraping; after it finishes, a delayed message injects a script that
 * gathers every img src and sends the list back through a Java interface to the main page. SDK
 * listeners, worker threads and the JavaScript interface post their results to one main-thread
 * Handler, which runs the stored bridge callbacks. onActivityResult routes child-page results and
 * picked or captured photos back to the page as JSON.
 */
package com.syrodex.android.activity.webview;

import android.Manifest;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.jpush.android.api.JPushInterface;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;

import com.elvishew.xlog.XLog;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.github.lzyzsd.jsbridge.DefaultHandler;
import com.syrodex.android.R;
import com.syrodex.android.activity.MainActivity;
import com.syrodex.android.activity.base.MXXCBaseActivity;
import com.syrodex.android.myinterface.JSInvokeAndroid;
import com.syrodex.android.utils.DeviceId;
import com.sch.share.Options;
import com.sch.share.WXShareMultiImageHelper;
import com.sch.share.service.ServiceManager;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.quamebex.base.myinterface.OnPermissionListener;
import net.quamebex.base.mylayout.ContentLayout;
import net.quamebex.base.utils.ActivityUtils;
import net.quamebex.base.utils.ImageUtils;
import net.quamebex.base.utils.ImmersionUtils;
import net.quamebex.base.utils.JsonUtils;
import net.quamebex.base.utils.LoadingUtils;
import net.quamebex.base.utils.ToastUtils;
import net.quamebex.image.MultiImageSelector;
import net.quamebex.image.utils.FileUtils;

/**
 * Screen state comes from intent extras read in initData; callbacks for photo and capture requests
 * are kept in fields so later results can reach the page that asked for them.
 */
public class WebViewActivity extends MXXCBaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys; openNewPage and the caller of this screen must use these same keys for
     * the URL and title to arrive.
     */
    public static final String WEB_VIEW_URL = "web_view_url";
    public static final String WEB_VIEW_TITLE = "web_view_title";

    // 是否显示状态栏
    public static final String showStatusBar = "showStatusBar";
    // 是否深色状态栏
    public static final String isDarkFont = "isDarkFont";
    // 是否显示标题
    public static final String showTitle = "showTitle";


    private TextView tvTitle;
    private ImageView ivBack;
    private ImageView ivClose;
    private ProgressBar progressBar;
    /**
     * Main bridge view: it loads the requested URL, receives all jsInvokeNative calls and is the
     * target of every callHandler reply.
     */
    private BridgeWebView webView;
    /**
     * Overlay view for image capture; it has no bridge handlers registered, only the imageListener
     * interface, and its visibility decides what the back actions do.
     */
    private BridgeWebView webView2;

    /**
     * Shared by openCamera and openPhotoAlbum, so only the most recent request gets the photo
     * result delivered by handler message 2.
     */
    CallBackFunction photoFunction;
    /**
     * Set false by a main-frame load error and back to true before a refresh; onPageFinished of
     * both views reads it to choose which child of contentLayout to show.
     */
    private boolean isLoadSuccess = true;
    private String url = "";
    private String title = "";

    /**
     * Request code for the album picker, matched in onActivityResult.
     */
    private static final int GET_TAKE_PICTURES = 1003;

    /**
     * Set by captureImg and attached as msg.obj to each openImage message.
     */
    CallBackFunction captureImgFunction;

    /**
     * Shows child 0 when the page loaded and child 1 after a main-frame error; its refresh
     * listener reloads the original url.
     */
    ContentLayout contentLayout;

    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;

    @BindView(R.id.ll_catch)
    LinearLayout llCatch;
    @BindView(R.id.tv_catch)
    TextView tvCatch;
    @BindView(R.id.tv_collect)
    TextView tvCollect;

    /**
     * Created without a Looper argument, so it runs on the thread that builds the activity, the
     * main thread, and every callback to the page passes through it. Codes: 1 runs the
     * CallBackFunction in msg.obj, 2 runs photoFunction, 3 sends scraped images to the page, 10
     * injects the scraping script.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1: {
                    // Login results carry their callback in msg.obj because each wechatLogin call
                    // has its own callback.
                    String data = msg.getData().getString("data");
                    CallBackFunction callBackFunction = (CallBackFunction) msg.obj;
                    callBackFunction.onCallBack(data);
                    break;
                }
                case 2: {
                    String data = msg.getData().getString("data");
                    // Photo results arrive from worker threads started in onActivityResult and
                    // reply to whichever page call set photoFunction last.
                    photoFunction.onCallBack(data);
                    break;
                }
                case 3: {
                    String data = msg.getData().getString("data");
                    // The script joins sources with a trailing comma; Java split drops trailing
                    // empty strings, so "a.jpg,b.jpg," gives two entries. An empty string still
                    // gives one entry, the empty string.
                    String[] imgs = data.split(",");
                    List<String> imgList = new ArrayList<>();
                    for (String img:imgs) {
                        imgList.add(img);
                    }
                    Map map = new HashMap();
                    // Payload is {"title": overlay page title, "data": [image sources]}; the
                    // page's reply is shown as a toast.
                    map.put("title",webView2.getTitle());
                    map.put("data",imgList);
                    webView.callHandler("captureImgTojs",JsonUtils.toJson(map), new CallBackFunction(){
                        @Override
                        public void onCallBack(String data) {
                            Toast.makeText(WebViewActivity.this,data,Toast.LENGTH_LONG).show();
                        }
                    });
                    break;
                }
                case 10:{
                    injectJs();
                    break;
                }
            }
        }
    };

    /**
     * webview注入js方法
     * */
    private void injectJs() {
        // Only defines catchImgs in the overlay page's global scope; nothing runs until the
        // capture button calls it. The function concatenates every img src followed by a comma and
        // passes the result to window.imageListener, the object registered on webView2 in
        // initWebView.
        webView2.loadUrl("javascript: function catchImgs() { " +
                "var objs = document.getElementsByTagName(\"img\"); " +
                "var imgScr = \"\";" +
                "for(var i=0;i<objs.length;i++){" +
                "imgScr = imgScr + objs[i].src + ',';" +
                "}" +
                "window.imageListener.openImage(imgScr);" +
                "}");
    }


    /**
     * 注册javascript调用
     */
    public class JavascriptInterface {
        /**
         * 接收网页中抓取到的图片地址（逗号分隔）
         */
        @android.webkit.JavascriptInterface
        public void openImage(String s) {
            // Methods called from page JavaScript run on a WebView background thread, so the
            // string is handed to the main-thread handler as message 3 instead of touching views
            // here.
            Message msg = new Message();
            msg.what = 3;
            msg.obj = captureImgFunction;
            Bundle b = new Bundle();
            b.putString("data", s);
            msg.setData(b);
            handler.sendMessage(msg);
        }
    }

    @Override
    protected void initData() {
        // url may be null when the extra is missing; openUrl skips loading then, and isSameOrigin
        // tolerates null.
        url = getIntent().getStringExtra(WEB_VIEW_URL);
        title = getIntent().getStringExtra(WEB_VIEW_TITLE);
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        // Each flag falls back to the default given here when the caller did not put the extra.
        controlStatusBar(getIntent().getBooleanExtra(WebViewActivity.showStatusBar,true), getIntent().getBooleanExtra(WebViewActivity.isDarkFont,true));
        // When the title bar is shown, the status bar is switched to the colored immersion mode
        // with the requested font shade.
        if (getIntent().getBooleanExtra(WebViewActivity.showTitle,true)){
            rlTitle.setVisibility(View.VISIBLE);
            ImmersionUtils.initImmersionForColor(this, getIntent().getBooleanExtra(WebViewActivity.isDarkFont,false));
        }else {
            rlTitle.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_webview;
    }

    @Override
    protected String getTitleName() {
        return null;
    }

    @Override
    protected void initView() {
        // Plain views are looked up here; rlTitle, llCatch, tvCatch and tvCollect are the
        // ButterKnife-bound fields.
        ivBack = findViewById(R.id.iv_back);
        ivClose = findViewById(R.id.iv_close);
        tvTitle = findViewById(R.id.tv_title);
        webView = findViewById(R.id.webview);
        webView2 = findViewById(R.id.webview2);
        progressBar = findViewById(R.id.progress);
        contentLayout= findViewById(R.id.contentLayout);
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvCatch.setOnClickListener(this);
        tvCollect.setOnClickListener(this);
        contentLayout.setOnRefreshListener(new ContentLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reset before reloading so the next onPageFinished shows the content again unless
                // the new load also fails.
                isLoadSuccess=true;
                webView.loadUrl(url);
            }
        });
        tvTitle.setText(title);
        // Settings, clients and the bridge interface must be installed before openUrl so the first
        // load already runs under them.
        initWebView();
        openUrl();
        registerHandler();
    }

    private void initWebView() {
        // Both views get nearly the same settings; they differ only in mixed content mode and in
        // the JavaScript interface they expose.
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // File access is off for both views, which is why local file pages are excluded from the
        // error check in onReceivedError.
        webSettings.setAllowFileAccess(false);
        webSettings.setLoadWithOverviewMode(true);
        //设置可以支持缩放
        webSettings.setSupportZoom(true);
        //设置出现缩放工具
        webSettings.setBuiltInZoomControls(true);
        //不显示缩放按钮
        webSettings.setDisplayZoomControls(false);
        //自适应屏幕
        webSettings.setUseWideViewPort(true);
        //设置是否开启缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setDomStorageEnabled(true);
        //设置编码模式
        webSettings.setDefaultTextEncodingName("UTF-8");
        //支持定位
        webSettings.setGeolocationEnabled(true);
        //设置缓存大小
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置开启插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //cache缓存
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        String userAgent = webSettings.getUserAgentString();
        // The suffix is appended to the default agent string, so every request from this view
        // carries it.
        webSettings.setUserAgentString(userAgent + ";mxxcApp");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Android 5.0之后需要设置此属性：https页面可加载http的图片等内容，但不加载http的脚本
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }

        // Bridge messages sent without a handler name go to this default handler.
        webView.setDefaultHandler(new DefaultHandler());
        // Exposes a JSInvokeAndroid instance to the page as window.android, alongside the bridge.
        webView.addJavascriptInterface(new JSInvokeAndroid(this), "android");
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The bar title follows the loaded page's title, replacing the one passed in the
                // intent.
                tvTitle.setText(view.getTitle());
                if(isLoadSuccess){
                    contentLayout.showAllChildView(0);
                }else{
                    contentLayout.showAllChildView(1);
                }
                // Calling super keeps the bridge client's own page-finished handling.
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                //其他网站的网页交给浏览器打开，不在能调用原生方法的webview中加载
                if (s.startsWith("http") && !isSameOrigin(s, url)) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(s)));
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, s);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                // Errors from images or scripts, and errors on local file pages, do not mark the
                // load failed, so the content stays visible.
                if(request.isForMainFrame() && !WebViewActivity.this.url.startsWith("file:///")){
                    isLoadSuccess =false;
                }
            }
        });

        webView2.setWebViewClient(new BridgeWebViewClient(webView2) {
            @Override
            public void onPageFinished(WebView view, String url) {
                tvTitle.setText(view.getTitle());
                if(isLoadSuccess){
                    contentLayout.showAllChildView(0);
                }else{
                    contentLayout.showAllChildView(1);
                }
                // Waits 1000 ms and then sends message 10 to inject catchImgs. Each finished load
                // is a new document that lacks the function, so it is re-injected every time.
                handler.sendEmptyMessageDelayed(10,1000);
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String s) {
                // No origin check here, so links followed inside the overlay stay inside it.
                return super.shouldOverrideUrlLoading(view, s);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if(request.isForMainFrame() && !WebViewActivity.this.url.startsWith("file:///")){
                    isLoadSuccess =false;
                }
            }
        });

        // Only the main view reports progress; the bar hides at 100 and shows the value otherwise.
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                try {
                    if (newProgress == 100) {
                        progressBar.setVisibility(View.GONE);//加载完网页进度条消失
                    } else {
                        progressBar.setVisibility(View.VISIBLE);//开始加载网页时显示进度条
                        progressBar.setProgress(newProgress);//设置进度值
                    }
                } catch (Exception ex) {
                    Log.e("WebViewActivity", ex.getMessage());
                }
            }
        });

        WebSettings webSettings2 = webView2.getSettings();
        webSettings2.setJavaScriptEnabled(true);
        webSettings2.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings2.setAllowFileAccess(false);
        webSettings2.setLoadWithOverviewMode(true);
        //设置可以支持缩放
        webSettings2.setSupportZoom(true);
        //设置出现缩放工具
        webSettings2.setBuiltInZoomControls(true);
        //不显示缩放按钮
        webSettings2.setDisplayZoomControls(false);
        //自适应屏幕
        webSettings2.setUseWideViewPort(true);
        //设置是否开启缓存
        webSettings2.setAppCacheEnabled(true);
        webSettings2.setDomStorageEnabled(true);
        //设置编码模式
        webSettings2.setDefaultTextEncodingName("UTF-8");
        //支持定位
        webSettings2.setGeolocationEnabled(true);
        //设置缓存大小
        webSettings2.setAppCacheMaxSize(Long.MAX_VALUE);
        //设置开启插件
        webSettings2.setPluginState(WebSettings.PluginState.ON);
        //cache缓存
        webSettings2.setCacheMode(WebSettings.LOAD_NO_CACHE);
        webSettings2.setUserAgentString(webSettings2.getUserAgentString() + ";mxxcApp");
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            //Android L 之前默认允许加载混合模式,Android 5.0之后，需要设置此属性；
            webSettings2.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The name must match window.imageListener in the injected script.
        webView2.addJavascriptInterface(new WebViewActivity.JavascriptInterface(), "imageListener");
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields; they are null until this call returns.
        ButterKnife.bind(this);
    }

    private void openUrl() {
        // A null or empty url loads nothing and the view stays blank.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    /**
     * 两个网址是否同源（协议、主机、端口都相同）
     */
    public static boolean isSameOrigin(String url1, String url2) {
        // String.valueOf turns null into "null", so a missing URL parses without throwing and its
        // missing parts compare as the text "null".
        Uri uri1 = Uri.parse(String.valueOf(url1));
        Uri uri2 = Uri.parse(String.valueOf(url2));
        return String.valueOf(uri1.getScheme()).equalsIgnoreCase(uri2.getScheme())
                && String.valueOf(uri1.getHost()).equalsIgnoreCase(uri2.getHost()) && uri1.getPort() == uri2.getPort();
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        switch (id) {
            case R.id.iv_back:
                // Back first closes the capture overlay and its bar, then walks the main view's
                // history, then leaves the screen; onKeyDown follows the same order.
                if (webView2.getVisibility()==View.VISIBLE){
                    webView2.setVisibility(View.GONE);
                    llCatch.setVisibility(View.GONE);
                }else{
                    if (webView.canGoBack()) {
                        webView.goBack();
                    } else {
                        finish();
                    }
                }
                break;
            case R.id.iv_close:
                finish();
                break;
            case R.id.tv_collect:
                // Tells the page to collect with an empty payload; the reply is ignored.
                webView.callHandler("collect", "", new CallBackFunction() {
                    @Override
                    public void onCallBack(String data) {

                    }
                });
                break;
            case R.id.tv_catch:
                // Runs the function that injectJs defined; until the delayed injection after the
                // overlay page finishes, catchImgs does not exist yet in that page.
                webView2.loadUrl("javascript: catchImgs();");
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView2.getVisibility() == View.VISIBLE) {
                webView2.setVisibility(View.GONE);
                llCatch.setVisibility(View.GONE);
            } else if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            // Returning true consumes the back key in every branch, so the system never finishes
            // the screen by itself.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // The main view is detached from its parent, stopped, stripped of JavaScript and history
        // and then destroyed; any exception during this is swallowed.
        if (webView != null) {
            try {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }

                webView.stopLoading();
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();

                webView.destroy();
            } catch (Exception e) {
            }
        }
        // Drops pending messages, including a delayed injection, so they are not handled after the
        // views are torn down.
        handler.removeCallbacksAndMessages(null);
        if (webView2 != null) {
            webView2.destroy();
        }
    }



    /**
     * 注册JS调用原生的方法
     */
    private void registerHandler() {
        webView.registerHandler("jsInvokeNative", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Actions are chosen by the "type" field of the bridge payload; a type not listed
                // here does nothing and the callback is never called.
                String type = JsonUtils.toString(data, "type");
                switch (type) {
                    case "closeCurrentPage":
                        finish();
                        break;
                    case "openNewPage": {
                        // Opens another instance of this screen with request code 100, so a result
                        // the child sets through callBackToJS comes back to this page in
                        // onActivityResult.
                        String url = JsonUtils.toString(data, "url");
                        boolean showStatusBar = JsonUtils.toBoolean(data, WebViewActivity.showStatusBar);
                        boolean isDarkFont = JsonUtils.toBoolean(data, WebViewActivity.isDarkFont);
                        boolean closeCurrentPage = JsonUtils.toBoolean(data, "closeCurrentPage");

                        Intent intent = new Intent(WebViewActivity.this, WebViewActivity.class);
                        intent.putExtra(WEB_VIEW_URL,url);
                        intent.putExtra(WebViewActivity.showStatusBar,showStatusBar);
                        intent.putExtra(WebViewActivity.isDarkFont,isDarkFont);
                        intent.putExtra(WebViewActivity.showTitle,JsonUtils.toBoolean(data, WebViewActivity.showTitle));
                        startActivityForResult(intent, 100);
                        // With closeCurrentPage the opener finishes right after starting the
                        // child.
                        if(closeCurrentPage){
                            finish();
                        }
                        break;
                    }
                    case "weChatLogin":
                        wechatLogin(function);
                        break;
                    case "showShareMenu":
                        showShareMenu(function,data);
                        break;
                    case "getAppNetState":
                        getAppNetState(function);
                        break;
                    case "downloadImgs":
                        saveFileToGallery(function,data);
                        break;
                    case "closeAllPageAndJumpTabbar":
                        closeAllPageAndJumpTabbar(data);
                        break;
                    case "callBackToJS":
                        // Only stores the result; the opener receives it when this screen
                        // finishes.
                        refreshData(data);
                        break;
                    case "openMiniProgram":
                        openMiniProgram(data);
                        break;
                    case "shareMultiImage":
                        shareMultiImage(data);
                        break;
                    case "openCamera":
                        openCamera(function);
                        break;
                    case "openPhotoAlbum":
                        openPhotoAlbum(function,data);
                        break;
                    case "callPhone":
                        callPhone(data);
                        break;
                    case "captureImg":
                        captureImg(function,data);
                        break;
                    case "statusBar": {
                        boolean showStatusBar = JsonUtils.toBoolean(data, "showStatusBar");
                        boolean isDarkFont = JsonUtils.toBoolean(data, "isDarkFont");
                        // A shown status bar uses the colored immersion mode; otherwise the plain
                        // immersion mode is applied, both with the requested font shade.
                        if (showStatusBar){
                            ImmersionUtils.initImmersionForColor(WebViewActivity.this, isDarkFont);
                        }else {
                            ImmersionUtils.initImmersion(WebViewActivity.this, isDarkFont);
                        }
                        break;
                    }
                    case "modifyTitle": {
                        String title = JsonUtils.toString(data, "title");
                        tvTitle.setText(title);
                        break;
                    }
                }
            }
        });
    }

    /**
     * 在第二个webview中打开网页，用于抓取其中的图片
     * */
    private void captureImg(CallBackFunction function, String data) {
        // The callback is kept for the capture flow, the page loads in the overlay, and the
        // capture bar appears; scraping starts only when the user taps the capture button.
        captureImgFunction = function;
        String url = JsonUtils.toString(data, "url");
        webView2.loadUrl(url);
        webView2.setVisibility(View.VISIBLE);
        llCatch.setVisibility(View.VISIBLE);
    }

    /**
     * 拨打电话
     */
    private void callPhone(String data) {
        String phoneNum = JsonUtils.toString(data, "phoneNum");
        getPermissions(new String[]{Manifest.permission.CALL_PHONE}, new OnPermissionListener() {
            @Override
            public void onPermissionOk() {
                Intent intent = new Intent();
                // ACTION_DIAL opens the dialer with the number filled in; the user still places
                // the call.
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:" + phoneNum));
                startActivity(intent);
            }

            @Override
            public void onPermissionDeny() {
                ToastUtils.showBad(WebViewActivity.this, "权限申请失败");
            }
        });
    }

    /**
     * Written when the camera starts and read on a worker thread when the SELECT_CAMERA result
     * arrives.
     */
    String selectPath;
    /**
     * JS调用原生打开摄像机拍照
     * */
    private void openCamera(CallBackFunction function){
        photoFunction = function;
        // The photo file path is kept in selectPath only when all three permissions are granted; a
        // denial only shows a toast and photoFunction is never called.
        getPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new OnPermissionListener() {
            @Override
            public void onPermissionOk() {
                selectPath = FileUtils.startTakePhoto(WebViewActivity.this, SELECT_CAMERA);
            }

            @Override
            public void onPermissionDeny() {
                ToastUtils.showBad(WebViewActivity.this, "权限申请失败");
            }
        });
    }
    /**
     * Request code for the camera, matched in onActivityResult.
     */
    public static final int SELECT_CAMERA = 10004;


    /**
     * JS调用原生，打开相册
     * */
    private void openPhotoAlbum(CallBackFunction function, String data){
        photoFunction = function;
        // Read before the permission request so the picker limits the selection to this count.
        final int maxCount = JsonUtils.toInt(data, "maxCount");
        getPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissionListener() {
            @Override
            public void onPermissionOk() {
                MultiImageSelector selector = MultiImageSelector.create(WebViewActivity.this);
                selector.showCamera(false);//是否显示照相
                selector.count(maxCount);//选择图片的数量
                selector.start(WebViewActivity.this, GET_TAKE_PICTURES);
            }

            @Override
            public void onPermissionDeny() {
                ToastUtils.showBad(WebViewActivity.this, "权限申请失败");
            }
        });
    }

    /**
     * 分享多张图片到朋友圈
     */
    private void shareMultiImage(final String data) {
        // The result of opening the sharing service is only shown as a toast; the download below
        // starts whatever it reports.
        WXShareMultiImageHelper.openService(this, new ServiceManager.OnOpenServiceListener() {
            @Override
            public void onResult(boolean b) {
                Toast.makeText(WebViewActivity.this,"打开"+b,Toast.LENGTH_LONG).show();
            }
        });
        // Cleared before each share because savePicture compares its size with the URL count to
        // know when all downloads are done.
        mListFiles.clear();
        final List<String> url = JsonUtils.toList(JsonUtils.toString(data, "imgUrlStrings"), String.class);
        getPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnPermissionListener() {
            @Override
            public void onPermissionOk() {
                // An empty list stops here, before savePicture would read position 0.
                if (url.isEmpty()) {
                    return;//没有图片可分享
                }
                LoadingUtils.showProgress(WebViewActivity.this, "");
                savePicture(0, url, JsonUtils.toString(data, "content"));
            }

            @Override
            public void onPermissionDeny() {
                ToastUtils.showBad(WebViewActivity.this, "权限申请失败");
            }
        });
    }

    final List<String> mListFiles = new ArrayList<>();

    /**
     * 下载图片
     */
    private void savePicture(final int position, final List<String> url, final String text) {
        // Downloads one URL per call and recurses to the next in the download callback, so images
        // are fetched in order. Example: three URLs give three successes, mListFiles reaches size
        // 3, and all three files go to the Moments share with the text. The first failure shows a
        // toast, hides progress and stops the chain.
        net.quamebex.base.utils.FileUtils.downloadImg(this, position, url.get(position), true, new net.quamebex.base.utils.FileUtils.SaveFileResult() {
            @Override
            public void onResult(boolean isSuccess, String msg, String imgPath) {
                if (isSuccess) {
                    mListFiles.add(imgPath);
                    if (mListFiles.size() == url.size()) {
                        LoadingUtils.hideProgress();
                        List<File> files = new ArrayList<>();
                        for (int i = 0; i < mListFiles.size(); i++) {
                            files.add(new File(mListFiles.get(i)));
                        }
                        File[] imgs = new File[files.size()];
                        files.toArray(imgs);

                        Options options = new Options();
                        options.setText(text);

                        WXShareMultiImageHelper.shareToTimeline(WebViewActivity.this, imgs, options);
                    } else {
                        savePicture(position + 1, url, text);
                    }
                } else {
                    ToastUtils.showBad(WebViewActivity.this, "保存图片失败");
                    LoadingUtils.hideProgress();
                }
            }
        });
    }

    /**
     * 打开小程序
     */
    private void openMiniProgram(String data) {
        // The API object is created with the appId the page supplies, and userName names the mini
        // program to open.
        String appId = JsonUtils.toString(data, "appId");
        String userName = JsonUtils.toString(data, "userName");
        String path = JsonUtils.toString(data, "path");

        IWXAPI api = WXAPIFactory.createWXAPI(this, appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName;  //小程序原始id
        // An empty path is not set, so the request opens without a page path.
        if (!TextUtils.isEmpty(path)) {
            req.path = path;            //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        // Always requests the release build of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    /**
     * 刷新页面数据
     */
    private void refreshData(String data) {
        // Sets RESULT_OK with the page's raw payload under "data"; a later call replaces the
        // earlier result.
        Intent intent = new Intent();
        intent.putExtra("data", data);
        setResult(RESULT_OK, intent);
    }

    /**
     * 关闭所有页面，需要跳转到首页
     */
    private void closeAllPageAndJumpTabbar(String data) {
        // Broadcasts the target url with type "jumpTabbar" to any receiver registered for this
        // action, then finishes every activity except MainActivity, including this one.
        String url = JsonUtils.toString(data, "url");
        Intent intent = new Intent();
        intent.setAction("com.syrodex.android.fragment.Webview");
        intent.putExtra("type", "jumpTabbar");
        intent.putExtra("url", url);
        sendBroadcast(intent);
        ActivityUtils.finishAllActivityExcept(MainActivity.class);
    }


    /**
     * 微信登入
     */
    private void wechatLogin(final CallBackFunction function) {
        // An existing valid authorization is removed first so each login asks for authorization
        // again.
        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        wechat.isClientValid();
        boolean isAuthValid = wechat.isAuthValid();
        if (isAuthValid) {
            wechat.removeAccount(true);
        }
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> data) {
                Log.d("ShareSDK", "onComplete ---->  登录成功");
                platform.getDb().getUserId();
                System.out.println(JsonUtils.toJson(data));

                // Success replies with {"data": userInfo as a JSON string}, so the page must parse
                // the inner string; unlike error and cancel, it has no "success" key. userInfo
                // also holds the device id and the push registration id.
                Map map = new HashMap();
                Map userInfo = new HashMap();
                userInfo.put("head_url", data.get("headimgurl"));
                userInfo.put("wechat_union_id", data.get("unionid"));
                userInfo.put("wechat_app_open_id", data.get("openid"));
                userInfo.put("wechat_nick_name", data.get("nickname"));
                userInfo.put("sex", data.get("sex"));
                userInfo.put("device_id", DeviceId.getUUID());
                userInfo.put("registration_id", JPushInterface.getRegistrationID(WebViewActivity.this));
                map.put("data", JsonUtils.toJson(userInfo));

                // Posted as message 1 with the callback in msg.obj, so the bridge reply runs on
                // the main thread.
                Message msg = new Message();
                msg.what = 1;
                msg.obj = function;
                Bundle b = new Bundle();
                b.putString("data", JsonUtils.toJson(map));
                msg.setData(b);
                handler.sendMessage(msg);
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getMessage());

                // Failure and cancel reply with {"success": false, "msg": ...} through the same
                // handler path.
                Map map = new HashMap();
                map.put("success", false);
                map.put("msg", throwable.getMessage());

                Message msg = new Message();
                msg.what = 1;
                msg.obj = function;
                Bundle b = new Bundle();
                b.putString("data", JsonUtils.toJson(map));
                msg.setData(b);
                handler.sendMessage(msg);
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ---->  登录取消");
                Map map = new HashMap();
                map.put("success", false);
                map.put("msg", "取消授权登录");

                Message msg = new Message();
                msg.what = 1;
                msg.obj = function;
                Bundle b = new Bundle();
                b.putString("data", JsonUtils.toJson(map));
                msg.setData(b);
                handler.sendMessage(msg);
            }
        });
        wechat.SSOSetting(false);
        // showUser(null) starts authorization; its outcome arrives in exactly one of the listener
        // methods above.
        wechat.showUser(null);
    }

    /**
     * 显示分享菜单
     */
    private void showShareMenu(final CallBackFunction function, String data) {
        // Builds a webpage share from the page's title, content, image and linkUrl and sends it
        // straight to the WeChat platform without showing a menu.
        final Platform.ShareParams sp = new Platform.ShareParams();
        sp.setTitle(JsonUtils.toString(data, "title"));
        sp.setText(JsonUtils.toString(data, "content"));
        sp.setImageUrl(JsonUtils.toString(data, "image"));
        sp.setUrl(JsonUtils.toString(data, "linkUrl"));
        sp.setShareType(Platform.SHARE_WEBPAGE);
        Log.d("ShareSDK", sp.toMap().toString());

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        // Unlike the login listener, these call the bridge callback directly, without going
        // through the handler.
        wechat.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSDK", "onComplete ---->  分享成功");
                Map map = new HashMap();
                map.put("success", true);
                function.onCallBack(JsonUtils.toJson(map));
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  分享失败" + throwable.getMessage());
                Map map = new HashMap();
                map.put("success", false);
                map.put("msg", throwable.getMessage());
                function.onCallBack(JsonUtils.toJson(map));
            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ---->  分享取消");
                Map map = new HashMap();
                map.put("success", false);
                map.put("msg", "取消分享");
                function.onCallBack(JsonUtils.toJson(map));
            }
        }); // 设置分享事件回调
        // 执行图文分享
        wechat.share(sp);
    }


    /**
     * 获取APP网络状态
     */
    private void getAppNetState(CallBackFunction function) {
        // 0 replies "notReachable", 1 replies "ethernetOrWiFi", and both mobile codes, 2 and 3,
        // reply "cellular".
        int apn = getAPNType(this);
        Map map = new HashMap();
        if (apn == 0) {
            map.put("status", "notReachable");
        } else if (apn == 1) {
            map.put("status", "ethernetOrWiFi");
        } else {
            map.put("status", "cellular");
        }
        function.onCallBack(JsonUtils.toJson(map));
    }

    /**
     * 检查网络类型：0 无网络，1 WiFi，2/3 移动网络
     */
    public static int getAPNType(Context context) {
        // Returns 0 when there is no active network or its type is neither mobile nor WiFi.
        int netType = 0;
        // 获取手机所有连接管理对象（包括对wi-fi,net等连接的管理）
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        if (networkInfo == null) {
            return netType;
        }
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_MOBILE) {
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // Code 2 is given only for a UMTS connection that is not roaming; any other mobile
            // subtype, or roaming, gives 3. Example: a roaming UMTS connection returns 3.
            if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    && !mTelephony.isNetworkRoaming()) {
                netType = 2;
            } else {
                netType = 3;
            }
        } else if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        }
        return netType;
    }

    /**
     * 保存图片到相册
     */
    private void saveFileToGallery(final CallBackFunction callBackFunction, final String data) {
        // A non-empty title is copied to the clipboard before any download, whether or not images
        // follow.
        String title = JsonUtils.toString(data, "title");
        if (!TextUtils.isEmpty(title)) {
            ClipboardManager cm = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
            // 将文本内容放到系统剪贴板里。
            cm.setPrimaryClip(ClipData.newPlainText("Label", title));
        }

        final List<String> url = JsonUtils.toList(JsonUtils.toString(data, "imgUrlStrings"), String.class);
        // With no URLs the page gets success right away, the copy alone being the result;
        // otherwise storage permission is requested first.
        if (url.size() != 0) {
            getPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnPermissionListener() {
                @Override
                public void onPermissionOk() {
                    LoadingUtils.showProgress(WebViewActivity.this, "保存中");
                    savePicture(0, url, callBackFunction);
                }

                @Override
                public void onPermissionDeny() {
                    ToastUtils.showBad(WebViewActivity.this, "权限申请失败");
                }
            });
        } else {
            Map map = new HashMap();
            map.put("success", true);
            map.put("msg", "复制成功");
            callBackFunction.onCallBack(JsonUtils.jsonFromObject(map));
        }
    }

    /**
     * Sticky failure flag across one download chain; reset when the chain starts at position 0.
     */
    private boolean saveFailed;//前面的图片有保存失败的

    /**
     * 下载图片
     */
    private void savePicture(final int position, final List<String> url, final CallBackFunction callBackFunction) {
        // Unlike the share overload, this one goes on past failures and replies only once, after
        // the last position. Example: [a, b, c] where b fails gives success false; if only c's
        // download is reported, msg is c's message.
        if (position == 0) {
            saveFailed = false;
        }
        // An empty URL is skipped without setting saveFailed, unless it is the last one, which
        // always replies with failure.
        if (!TextUtils.isEmpty(url.get(position))) {
            net.quamebex.base.utils.FileUtils.downloadImg(this, position, url.get(position), false, new net.quamebex.base.utils.FileUtils.SaveFileResult() {
                @Override
                public void onResult(boolean isSuccess, String msg, String imgPath) {
                    // |= keeps the flag true once any download has failed.
                    saveFailed |= !isSuccess;
                    if (position == url.size() - 1) {
                        Map map = new HashMap();
                        map.put("success", !saveFailed);
                        map.put("msg", saveFailed ? "图片保存失败！" : msg);
                        callBackFunction.onCallBack(JsonUtils.jsonFromObject(map));
                        LoadingUtils.hideProgress();
                    } else {
                        savePicture(position + 1, url, callBackFunction);
                    }
                }
            });
        } else {
            if (position == url.size() - 1) {
                Map map = new HashMap();
                map.put("success", false);
                map.put("msg", "图片保存失败！");
                callBackFunction.onCallBack(JsonUtils.jsonFromObject(map));
                ToastUtils.showBad(this, "图片保存失败！");
                LoadingUtils.hideProgress();
            } else {
                savePicture(position + 1, url, callBackFunction);
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Code 100 comes from openNewPage; the child's "data" extra is passed to the page's
        // callBackToJS handler and its reply is shown as a toast.
        if (requestCode == 100 && resultCode == RESULT_OK) {//刷新页面数据
            String returnData = data.getStringExtra("data");
            webView.callHandler("callBackToJS", returnData, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Toast.makeText(WebViewActivity.this, data, Toast.LENGTH_LONG).show();
                }
            });
        } else if (requestCode == GET_TAKE_PICTURES && resultCode == RESULT_OK) {//相册上传
            // The picker returns the chosen file paths under "select_result"; an empty or missing
            // list sends nothing, so photoFunction is not called.
            final ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && mSelectPath.size() > 0) {
                // Encoding runs on a worker thread, and the result goes to the main thread as
                // handler message 2.
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            List<String> base64Result = new ArrayList<>();
                            for (String str : mSelectPath) {
                                // Each path is encoded with pathToBase64 and 80, in picker order,
                                // giving {"data": [base64, ...]}.
                                base64Result.add(ImageUtils.pathToBase64(str, 80));
                            }
                            Map map = new HashMap();
                            map.put("data",base64Result);
                            Message msg = new Message();
                            msg.what = 2;
                            Bundle b = new Bundle();
                            b.putString("data", JsonUtils.toJson(map));
                            msg.setData(b);
                            handler.sendMessage(msg);
                        } catch (Exception e) {
                            XLog.e(e.toString());
                        }
                    }
                }).start();
            }
        } else if (requestCode == SELECT_CAMERA && resultCode == RESULT_OK) {//获取用户拍照图片路径
            // The camera reply holds a single string, {"data": base64}, not a list like the album
            // reply; an encoding exception is only logged, so the page gets no reply.
            new Thread(new Runnable() {//开启工作线程
                @Override
                public void run() {
                    try {
                        Map map = new HashMap();
                        map.put("data",ImageUtils.pathToBase64(selectPath, 80));
                        Message msg = new Message();
                        msg.what = 2;
                        Bundle b = new Bundle();
                        b.putString("data", JsonUtils.toJson(map));
                        msg.setData(b);
                        handler.sendMessage(msg);
                    } catch (Exception e) {
                        XLog.e(e.toString());
                    }
                }
            }).start();
        }
    }

}
