/*
 * Hosts one tab of the main screen as a BridgeWebView page and gives its JavaScript access to
 * native features. initData reads the "url" and "position" arguments and registers a receiver for
 * ACTION broadcasts. initView then configures the WebView, loads the url and registers one
 * "jsInvokeNative" bridge handler, which dispatches on the JSON "type" field to sharing, WeChat
 * login, network state, image saving, camera, album, dialing and tab bar helpers. WeChat login
 * results and encoded photos are posted through the shared Handler before the JS callback runs,
 * and onActivityResult carries data from launched screens back to the page. onDestroy unregisters
 * the receiver and tears the WebView down.
 */
package com.syrodex.android.fragment;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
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
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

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
import com.syrodex.android.activity.webview.WebViewActivity;
import com.syrodex.android.myinterface.JSInvokeAndroid;
import com.syrodex.android.myinterface.OnShareResultListener;
import com.syrodex.android.utils.DeviceId;
import com.syrodex.android.utils.ShareUtils;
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

import net.quamebex.base.fragment.BaseFragment;
import net.quamebex.base.myinterface.OnPermissionListener;
import net.quamebex.base.mylayout.ContentLayout;
import net.quamebex.base.utils.ImageUtils;
import net.quamebex.base.utils.JsonUtils;
import net.quamebex.base.utils.LoadingUtils;
import net.quamebex.base.utils.ToastUtils;
import net.quamebex.image.MultiImageSelector;
import net.quamebex.image.utils.FileUtils;

/**
 * Desc: 主页内部的web页面
 */
@SuppressLint("ValidFragment")
public class WebviewFragment extends BaseFragment implements View.OnClickListener {
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.tv_right)
    TextView tvRight;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.iv_close)
    ImageView ivClose;
    @BindView(R.id.iv_right)
    ImageView ivRight;
    /**
     * Every JS-to-native and native-to-JS message goes through this view's registerHandler and
     * callHandler calls.
     */
    @BindView(R.id.webview)
    BridgeWebView webView;
    @BindView(R.id.progress)
    ProgressBar progressBar;
    /**
     * onPageFinished shows child 0 of this layout after a good load and child 1, the failure view,
     * after a failed one.
     */
    @BindView(R.id.contentLayout)
    ContentLayout contentLayout;
    /**
     * The title bar is hidden or shown once, in initData, according to the "position" argument.
     */
    @BindView(R.id.rl_title)
    RelativeLayout rlTitle;
    private IntentFilter intentFilter;
    private BroadcaseToRefresh broadcaseToRefresh;
    /**
     * Starts true and is set back to true before each pull-to-refresh reload. onReceivedError
     * clears it for main-frame failures, and onPageFinished reads it to choose which ContentLayout
     * child to show.
     */
    private boolean isLoadSuccess = true;
    /**
     * url is the tab's base page: it is loaded first, reloaded by refresh and the close button,
     * and used as the reference in the same-origin check.
     */
    private String url = "", title = "";
    public static final String WEB_VIEW_TITLE = "web_view_title";
    /**
     * Intent extra key under which openNewPage passes the page url to WebViewActivity.
     */
    public static final String WEB_VIEW_URL = "web_view_url";
    /**
     * Request code for the multi-image selector; onActivityResult matches it to read the
     * "select_result" list.
     */
    private static final int GET_TAKE_PICTURES = 1003;// 回调码
    /**
     * The receiver only reacts to broadcasts with exactly this action, and it also expects a
     * "type" extra.
     */
    public static final String ACTION = "com.syrodex.android.fragment.Webview";
    /**
     * Set when the camera is launched and read only when the SELECT_CAMERA result arrives, so it
     * has to keep its value across that round trip.
     */
    String selectPath;
    public static final int SELECT_CAMERA = 10004; //打开照相机拍照
    public static String URL;

    @Override
    protected int getLayoutId() {
        return R.layout.fragement_webview;
    }

    @Override
    protected void initData() {
        // getArguments() must be non-null here. A missing "url" leaves url null, and openUrl then
        // loads nothing.
        this.url = getArguments().getString("url");
        if (TextUtils.isEmpty(title)) {
            title = "";
        }
        // Bundle.getInt returns 0 for a missing key, so a fragment created without "position" also
        // hides the title bar.
        if (getArguments().getInt("position") == 0) {
            rlTitle.setVisibility(View.GONE);
        } else {
            rlTitle.setVisibility(View.VISIBLE);
        }

        // 注册广播，接收app动态改变
        broadcaseToRefresh = new BroadcaseToRefresh();
        // The receiver is registered on the host activity, and onDestroy unregisters it from the
        // same activity; the two calls must stay paired.
        intentFilter = new IntentFilter();
        intentFilter.addAction(ACTION);
        //注册广播接收器
        getActivity().registerReceiver(broadcaseToRefresh, intentFilter);
    }

    @Override
    protected void initView() {
        ivBack.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        tvTitle.setText(title);
        // The flag is reset before reloading, so a failure from an earlier load does not keep the
        // error view up once this load succeeds.
        contentLayout.setOnRefreshListener(new ContentLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                isLoadSuccess = true;
                webView.loadUrl(url);
            }
        });
        // The WebView is configured before openUrl, so the first load already uses these settings,
        // clients and the JS interface.
        initWebView();
        openUrl();
        //js调native
        registerHandler();
    }

    @SuppressLint({"SetJavaScriptEnabled", "NewApi"})
    private void initWebView() {
        WebSettings webSettings = webView.getSettings();
        // JavaScript must be on for the bridge and the "android" interface to work at all.
        webSettings.setJavaScriptEnabled(true);//支持js
        //允许使用js打开窗口
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        //关闭webview中文件系统的访问
        webSettings.setAllowFileAccess(false);
        //自适应屏幕
        webSettings.setLoadWithOverviewMode(true);
        //支持缩放
        webSettings.setSupportZoom(true);
        //启用内置缩放装置
        webSettings.setBuiltInZoomControls(true);
        // Pinch zoom from the built-in controls stays on, but the on-screen zoom buttons are
        // hidden.
        webSettings.setDisplayZoomControls(false);
        // 缩放至屏幕的大小
        webSettings.setUseWideViewPort(true);
        //启用应用缓存
        webSettings.setAppCacheEnabled(true);
        // 开启 DOM storage API 功能
        webSettings.setDomStorageEnabled(true);
        //设置编码方式
        webSettings.setDefaultTextEncodingName("UTF-8");
        // 支持地理定位
        webSettings.setGeolocationEnabled(true);
        //最大缓存
        webSettings.setAppCacheMaxSize(Long.MAX_VALUE);
        //支持插件
        webSettings.setPluginState(WebSettings.PluginState.ON);
        //设置缓存模式
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        //设置排版方式
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        //允许https页面中加载http的图片等内容，但不加载http的脚本
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Guarded because setMixedContentMode only exists from Lollipop (API 21) on.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        // Appending ";mxxcApp" to the default user agent lets page scripts detect that they run
        // inside this app.
        webSettings.setUserAgentString(webSettings.getUserAgentString() + ";mxxcApp");
        // DefaultHandler receives bridge messages sent without a handler name; named calls go to
        // registerHandler entries such as "jsInvokeNative".
        webView.setDefaultHandler(new DefaultHandler());
        // addJavascriptInterface exposes the JSInvokeAndroid object to page scripts as the global
        // "android", separately from the bridge.
        webView.addJavascriptInterface(new JSInvokeAndroid(getActivity()), "android");
        // Subclassing BridgeWebViewClient and calling super in each override keeps the bridge's
        // own URL and page handling working.
        webView.setWebViewClient(new BridgeWebViewClient(webView) {
            @Override
            public void onPageFinished(WebView view, String url) {
                // The page's document title replaces the bar text after every load, including any
                // title set earlier by "modifyTitle".
                tvTitle.setText(view.getTitle());
                //加载成功显示页面，否则显示加载失败View
                if (isLoadSuccess) {
                    contentLayout.showAllChildView(0);
                } else {
                    contentLayout.showAllChildView(1);
                }
                // super runs after the view switch so BridgeWebViewClient still gets its
                // page-finished handling.
                super.onPageFinished(view, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                //其他网站的网页交给浏览器打开，不在能调用原生方法的webview中加载
                if (url.startsWith("http") && !WebViewActivity.isSameOrigin(url, WebviewFragment.this.url)) {
                    downloadByBrowser(url);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                super.onReceivedError(view, request, error);
                if (request.isForMainFrame() && !WebviewFragment.this.url.startsWith("file:///")) {
                    isLoadSuccess = false;
                }
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {

            @SuppressLint("CheckResult")
            @Override
            public void onProgressChanged(WebView webView, int progress) {
                // An exception while updating the bar is logged instead of escaping the WebView
                // callback.
                try {
                    // The bar is hidden once progress reaches 100. Any lower value shows it and
                    // sets it, so a reload makes it reappear.
                    if (progress == 100) {
                        progressBar.setVisibility(View.GONE);
                    } else {
                        progressBar.setVisibility(View.VISIBLE);// 开始加载网页时显示进度条
                        progressBar.setProgress(progress);// 更新进度
                    }
                } catch (Exception e) {
                    Log.e("WebViewActivity", e.getMessage());
                }
            }

        });

        // Every download the page starts is handed to an external browser rather than saved by
        // this WebView.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                downloadByBrowser(url);
            }
        });
    }

    /**
     * 调用系统浏览器下载
     *
     * @param url
     */
    private void downloadByBrowser(String url) {
        // ACTION_VIEW with CATEGORY_BROWSABLE only matches activities that accept browsable links.
        // startActivity throws ActivityNotFoundException if none is installed.
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        Uri contentUrl = Uri.parse(url);
        intent.setData(contentUrl);
        startActivity(intent);
    }

    /**
     * 根据url判断是web还是native的url
     *
     * @param url
     */
    private boolean isWebUrl(String url) {
        // A null or empty url counts as not a web url.
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Only these five scheme prefixes count as web. For example "tel:123" or a custom app
        // scheme returns false.
        if (url.startsWith("http://") || url.startsWith("https://") || url.startsWith("ftp://") || url.startsWith("file://") || url.startsWith("intent://")) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * 启动第三方应用
     *
     * @param url
     */
    private void startThirdpartyApp(String url) {
        try {
            // Parses an "intent:" style URI into an Intent. Parse errors and launch failures are
            // both swallowed by the empty catch below.
            Intent intent = Intent.parseUri(url,
                    Intent.URI_INTENT_SCHEME);
            // If no installed activity resolves the intent, a market "details" view for the
            // intent's package is launched instead.
            if (getActivity().getPackageManager().resolveActivity(intent, 0) == null) {
                // 应用未安装，跳转到应用市场
                Intent marketIntent = new Intent(
                        Intent.ACTION_VIEW);
                marketIntent.setData(Uri.parse("market://details?id=" + intent.getPackage()));
                intent = marketIntent;
            }
            startActivity(intent);
        } catch (Exception e) {
        }
    }

    private void openUrl() {
        // Nothing is loaded for a null or empty url, so the WebView stays blank until a refresh.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }


    @Override
    public void onClick(View v) {
        int id = v.getId();
        // The back arrow only steps back through WebView history; on the first page it does
        // nothing. The close icon reloads the tab's base url.
        if (id == R.id.iv_back) {
            if (webView.canGoBack()) {
                webView.goBack();
            }
        } else if (id == R.id.iv_close) {
            //回到本标签的首页
            webView.loadUrl(url);
        }
    }


    /**
     * The host has to call this itself because it is not a Fragment callback. It goes back when
     * the key is BACK and history exists, and returns true for every key either way.
     */
    public boolean onKeyDown(final int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return true;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The receiver is non-null only after initData ran. The fragment must still be attached
        // here, because getActivity() is used to unregister.
        if (broadcaseToRefresh != null) {
            getActivity().unregisterReceiver(broadcaseToRefresh);
        }
        if (webView != null) {
            try {
                // The view is detached from its parent before being stopped, cleared and
                // destroyed. Any exception during teardown is ignored by the empty catch.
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
    }

    /**
     * Calls the page's "releaseDialog" JS handler with an empty payload and shows whatever string
     * the page returns in a toast.
     */
    public void releaseDialog() {
        webView.callHandler("releaseDialog", "", new CallBackFunction() {
            @Override
            public void onCallBack(String data) {
                Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * js调native
     */
    private void registerHandler() {
        /**type分类
         * openNewPage 打开新的页面 data中有url，打开新的webview
         * showShareMenu 展示分享的菜单 data 有分享需要的参数
         * modifyTitle 修改webview的title data中有title
         * weChatLogin 登录分享需要的信息
         *wx 分享到微信好友 wxpyq 分享到微信朋友圈 wxsc 收藏 wb 分享到微博 dy 分享到抖音
         * getAppNetState 获取当前APP的网络状态
         */
        webView.registerHandler("jsInvokeNative", new BridgeHandler() {

            @Override
            public void handler(String data, CallBackFunction function) {
                // Every call carries a JSON string; "type" selects the action, and each case reads
                // its own fields from that same string.
                String type = JsonUtils.toString(data, "type");
                switch (type) {
                    // Storage permission is requested first. The url and flags are read only once
                    // it is granted, and nothing opens if it is denied.
                    case "openNewPage":
                        //打开新的webview，先申请存储权限
                        getPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnPermissionListener() {
                            @Override
                            public void onPermissionOk() {
                                final String url = JsonUtils.toString(data, "url");
                                //是否显示状态栏、是否深色字体
                                boolean showStatusBar = JsonUtils.toBoolean(data, "showStatusBar");
                                boolean isDarkFont = JsonUtils.toBoolean(data, "isDarkFont");
                                //需要返回值
                                Intent intent = new Intent(getActivity(), WebViewActivity.class);
                                intent.putExtra(WEB_VIEW_URL, url);
                                intent.putExtra("showStatusBar", showStatusBar);
                                intent.putExtra("isDarkFont", isDarkFont);
                                intent.putExtra("showTitle", JsonUtils.toBoolean(data, "showTitle"));
                                // Request code 100 is matched in onActivityResult, which forwards
                                // the new page's returned "data" extra to the JS handler
                                // "callBackToJS".
                                startActivityForResult(intent, 100);
                            }

                            @Override
                            public void onPermissionDeny() {
                                ToastUtils.showBad(getActivity(), "权限申请失败");
                            }
                        });

                        break;
                    case "modifyTitle":
                        // The title set here lasts only until the next onPageFinished, which
                        // replaces it with the page title.
                        String title = JsonUtils.toString(data, "title");
                        tvTitle.setText(title);
                        break;
                    case "weChatLogin":
                        // The callback is held by the login listeners and answered later, through
                        // the Handler, with message what 1.
                        wechatLogin(function);
                        break;
                    case "showShareMenu":
                        showShareMenu(function, data);
                        break;
                    case "getAppNetState":
                        getAppNetState(function);
                        break;
                    // Both this case and controlTabbar cast getActivity() to MainActivity, so this
                    // fragment must be hosted by that activity or the cast throws.
                    case "statusBar":
                        ((MainActivity) getActivity()).controlStatusBar(JsonUtils.toBoolean(data, "showStatusBar"), JsonUtils.toBoolean(data, "isDarkFont"));
                        break;
                    case "downloadImgs":
                        // Besides saving images, this also copies the "title" field to the
                        // clipboard.
                        saveFileToGallery(function, data);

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
                        openPhotoAlbum(function, data);
                        break;
                    case "callPhone":
                        callPhone(data);
                        break;
                    case "controlTabbar":
                        controlTabbar(data);
                        break;
                    // An unknown type is ignored, and its JS callback is never answered.
                    default:
                        break;
                }
            }
        });
    }

    private void controlTabbar(String data) {
        // Reads "showTabbar" from the call data and passes it to MainActivity to show or hide the
        // bottom tabs.
        boolean showTabbar = JsonUtils.toBoolean(data,"showTabbar");
        ((MainActivity)getActivity()).controlTabbar(showTabbar);
    }

    private void callPhone(String data) {
        // The number is read before the permission request. ACTION_DIAL with a "tel:" Uri opens
        // the dialer with the number filled in and does not place the call.
        final String phoneNum = JsonUtils.toString(data,"phoneNum");
        getPermissions(new String[]{Manifest.permission.CALL_PHONE}, new OnPermissionListener() {
            @Override
            public void onPermissionOk() {
                Intent intent = new Intent();
                intent.setAction(Intent.ACTION_DIAL);
                intent.setData(Uri.parse("tel:"+phoneNum));
                startActivity(intent);
            }

            @Override
            public void onPermissionDeny() {
                ToastUtils.showBad(getActivity(), "权限申请失败");
            }
        });
    }

    /**
     * One slot shared by openCamera and openPhotoAlbum: a newer request replaces an older one, and
     * Handler message what 2 answers whichever callback was stored last.
     */
    CallBackFunction photoFunction;

    /**
     * The callback is stored before permissions are requested, so the result that arrives later
     * through onActivityResult can find it.
     */
    private void openCamera(final CallBackFunction function) {
        this.photoFunction = function;
        getPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.CAMERA}, new OnPermissionListener() {
            // startTakePhoto returns the path the photo will be written to; it is kept in
            // selectPath until the SELECT_CAMERA result arrives.
            @Override
            public void onPermissionOk() {
                //拍照
                selectPath = FileUtils.startTakePhoto(getActivity(), WebviewFragment.this, SELECT_CAMERA);
            }

            @Override
            public void onPermissionDeny() {
                ToastUtils.showBad(getActivity(), "权限申请失败");
            }
        });
    }

    private void openPhotoAlbum(final CallBackFunction function, String data) {
        this.photoFunction = function;
        // maxCount from the call data sets how many images the selector allows.
        final int maxCount = JsonUtils.toInt(data, "maxCount");
        getPermissions(new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, new OnPermissionListener() {
            @Override
            public void onPermissionOk() {
                MultiImageSelector multiImageSelector = MultiImageSelector.create(getActivity());
                // The camera tile is hidden in the picker; picked paths come back as
                // "select_result" under GET_TAKE_PICTURES.
                multiImageSelector.showCamera(false);
                multiImageSelector.count(maxCount);
                multiImageSelector.start(WebviewFragment.this, GET_TAKE_PICTURES);
            }

            @Override
            public void onPermissionDeny() {
                ToastUtils.showBad(getActivity(), "权限申请失败");
            }
        });
    }

    /**
     * The multi-image share service is opened first, and a toast reports whether it opened. The
     * images are then downloaded one by one and shared to the timeline with the "content" text.
     */
    private void shareMultiImage(String data) {
        // 打开多图分享服务，参数为Activity和回调监听器
        WXShareMultiImageHelper.openService(getActivity(), new ServiceManager.OnOpenServiceListener() {
            @Override
            public void onResult(boolean success) {
                Toast.makeText(getActivity(), "打开" + success, Toast.LENGTH_LONG).show();
            }
        });
        // The list is cleared before a new batch because the download chain decides it is finished
        // when the list size equals the url count. Leftover paths would break that count.
        mListFiles.clear();
        final List<String> url = JsonUtils.toList(JsonUtils.toString(data, "imgUrlStrings"), String.class);
        getPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnPermissionListener() {
            @Override
            public void onPermissionOk() {
                // An empty url list returns before the progress dialog is shown, so nothing needs
                // hiding.
                if (url.isEmpty()) {
                    return;//没有图片可分享
                }
                LoadingUtils.showProgress(getActivity(), "");
                // Starts the download chain at index 0, using the overload that takes the share
                // text as a String.
                savePicture(0, url, JsonUtils.toString(data, "content"));

            }

            @Override
            public void onPermissionDeny() {
                ToastUtils.showBad(getActivity(), "权限申请失败");
            }
        });

    }

    /**
     * Local paths of the images downloaded for the current multi-image share, in download order.
     */
    final List<String> mListFiles = new ArrayList<>();

    /**
     * Downloads one image at a time. Each success appends its path and recurses to position + 1;
     * once every url is saved, the paths become a File array shared with the text. The first
     * failure hides progress and ends the chain with no share.
     */
    private void savePicture(final int position, final List<String> url, final String content) {
        net.quamebex.base.utils.FileUtils.downloadImg(getActivity(), position, url.get(position), true, new net.quamebex.base.utils.FileUtils.SaveFileResult() {
            @Override
            public void onResult(boolean rs, String msg, String path) {
                if (rs) {
                    mListFiles.add(path);
                    // For example, with two urls the first success leaves size 1, so index 1 is
                    // downloaded; the second success makes size 2, which triggers the share.
                    if (mListFiles.size() == url.size()) {
                        LoadingUtils.hideProgress();
                        List<File> files = new ArrayList<>();
                        for (int i = 0; i < mListFiles.size(); i++) {
                            files.add(new File(mListFiles.get(i)));
                        }
                        File[] fileArray = new File[files.size()];
                        files.toArray(fileArray);
                        Options options = new Options();
                        options.setText(content);
                        WXShareMultiImageHelper.shareToTimeline(getActivity(), fileArray, options);
                    } else {
                        savePicture(position + 1, url, content);
                    }
                } else {
                    //保存图片失败
                    LoadingUtils.hideProgress();
                }
            }
        });
    }

    private void openMiniProgram(String data) {
        String appId = JsonUtils.toString(data, "appId");
        // userName is the mini program's original id. path is optional, and when empty the mini
        // program opens on its start page.
        String userName = JsonUtils.toString(data, "userName");
        String path = JsonUtils.toString(data, "path");
        // A new IWXAPI is created for each call, with the appId sent by the page.
        IWXAPI api = WXAPIFactory.createWXAPI(getActivity(), appId);
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = userName; //填小程序原始id
        if (!TextUtils.isEmpty(path)) {
            req.path = path;                  //拉起小程序页面的可带参路径，不填默认拉起小程序首页
        }
        // The release build of the mini program is always requested.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开 开发版，体验版和正式版
        api.sendReq(req);
    }

    private void wechatLogin(CallBackFunction function) {
        // Any existing authorization is removed first, so every call runs a fresh authorization
        // and profile fetch.
        Platform platform = ShareSDK.getPlatform(Wechat.NAME);
        platform.isClientValid();
        if (platform.isAuthValid()) {//判断是否已经存在授权状态，可以根据自己的登录逻辑设置
            platform.removeAccount(true);
        }
        // Each of the three outcomes sends a Message with what 1 and the JS callback as obj, so
        // the Handler answers the page instead of the listener thread.
        platform.setPlatformActionListener(new PlatformActionListener() {
            //登录成功回调
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareSDK", "onComplete ---->  登录成功");
                String userID = platform.getDb().getUserId();//用户ID
                System.out.println(JsonUtils.toJson(hashMap));
                Map map = new HashMap();
                // The result is JSON inside JSON: the outer object has one "data" key whose value
                // is itself the JSON string of handleUserInfo's map.
                map.put("data", JsonUtils.toJson(handleUserInfo(hashMap)));
                Message message = new Message();
                message.what = 1;
                message.obj = function;
                Bundle bundle = new Bundle();
                bundle.putString("data", JsonUtils.toJson(map));
                message.setData(bundle);
                handler.sendMessage(message);
            }

            //登录失败回调
            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getStackTrace().toString());
                Log.d("ShareSDK", "onError ---->  登录失败" + throwable.getMessage());
                Map map = new HashMap();
                // Failure and cancel both answer {"success":false,"msg":...}, but the success
                // answer has no "success" key, only "data".
                map.put("success", false);
                map.put("msg", throwable.getMessage());
                Message message = new Message();
                message.what = 1;
                message.obj = function;
                Bundle bundle = new Bundle();
                bundle.putString("data", JsonUtils.toJson(map));
                message.setData(bundle);
                handler.sendMessage(message);
            }

            //登录取消回调
            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareSDK", "onCancel ---->  登录取消");
                Map map = new HashMap();
                map.put("success", false);
                map.put("msg", "取消授权登录");
                Message message = new Message();
                message.what = 1;
                message.obj = function;
                Bundle bundle = new Bundle();
                bundle.putString("data", JsonUtils.toJson(map));
                message.setData(bundle);
                handler.sendMessage(message);
            }
        });
        platform.SSOSetting(false);//设置false表示使用SSO授权方式
        // Passing null starts authorization and fetches the current user's profile; the result
        // arrives in one of the listener methods above.
        platform.showUser(null);
    }

    /**
     * shareType picks the ShareUtils method. Each method gets the full call data, and its result
     * string is passed straight to the JS callback. An unknown shareType is never answered.
     */
    private void showShareMenu(final CallBackFunction function, String data) {
        switch (JsonUtils.toString(data, "shareType")) {
            case "wx":
                //分享到微信好友
                ShareUtils.shareWx(getActivity(), data, new OnShareResultListener() {
                    @Override
                    public void onShareResult(String rs) {
                        function.onCallBack(rs);
                    }
                });
                break;
            case "wxpyq":
                //分享到微信朋友圈
                ShareUtils.shareWxpyq(getActivity(), data, new OnShareResultListener() {
                    @Override
                    public void onShareResult(String rs) {
                        function.onCallBack(rs);
                    }
                });
                break;
            case "wxsc":
                //微信收藏
                ShareUtils.shareWxsc(getActivity(), data, new OnShareResultListener() {
                    @Override
                    public void onShareResult(String rs) {
                        function.onCallBack(rs);
                    }
                });
                break;
            case "wb":
                //微博
                ShareUtils.shareWb(getActivity(), data, new OnShareResultListener() {
                    @Override
                    public void onShareResult(String rs) {
                        function.onCallBack(rs);
                    }
                });
                break;
            case "dy":
                //抖音
                ShareUtils.shareDy(getActivity(), data, new OnShareResultListener() {
                    @Override
                    public void onShareResult(String rs) {
                        function.onCallBack(rs);
                    }
                });
                break;
            default:
                break;
        }
    }

    /**
     * 0	not reachable 网络断开
     * 1	ethernet or wireless 网络在WIFI
     * 其他	cellular 移动网络
     *
     * @param function
     */
    private void getAppNetState(CallBackFunction function) {
        // getAPNType's codes map as 0 to "notReachable", 1 to "ethernetOrWiFi", and 2 or 3 to
        // "cellular".
        int apnType = getAPNType(getActivity());
        Map map = new HashMap();
        if (apnType == 0) {
            map.put("status", "notReachable");
        } else if (apnType == 1) {
            map.put("status", "ethernetOrWiFi");
        } else {
            map.put("status", "cellular");
        }
        // For example, on Wi-Fi the page receives {"status":"ethernetOrWiFi"}.
        function.onCallBack(JsonUtils.toJson(map));
    }

    /**
     * 返回当前网络类型
     *
     * @param context
     * @return 0 无网络，1 WIFI，2 非漫游的UMTS网络，3 其他移动网络
     */
    public static int getAPNType(Context context) {
        // 结果返回值
        int netType = 0;
        // 获取手机所有连接管理对象
        ConnectivityManager manager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // 获取NetworkInfo对象
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        // With no active network the method returns 0. A network that is neither Wi-Fi nor mobile
        // also keeps the initial 0.
        if (networkInfo == null) {
            return netType;
        }
        // 获取网络类型
        int nType = networkInfo.getType();
        if (nType == ConnectivityManager.TYPE_WIFI) {
            netType = 1;
        } else if (nType == ConnectivityManager.TYPE_MOBILE) {
            // Only UMTS without roaming gives 2; every other mobile subtype, and UMTS while
            // roaming, gives 3.
            int nSubType = networkInfo.getSubtype();
            TelephonyManager mTelephony = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            // 3G   联通的3G为UMTS或HSDPA 电信的3G为EVDO
            if (nSubType == TelephonyManager.NETWORK_TYPE_UMTS
                    && !mTelephony.isNetworkRoaming()) {
                netType = 2;
            } else {
                netType = 3;
            }
        }
        return netType;
    }

    /**
     * The text in "title" is copied to the clipboard first, whatever happens with the images. If
     * there are no image urls, the page is told at once that the copy succeeded.
     */
    private void saveFileToGallery(final CallBackFunction callBackFunction, final String data) {
        //复制内容
        final String copyContent = JsonUtils.toString(data, "title");
        if (!TextUtils.isEmpty(copyContent)) {
            ClipboardManager clipboardManager = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
            //创建文本内容
            ClipData clipData = ClipData.newPlainText("Label", copyContent);
            //将ClipData内容放到系统剪贴板里。
            clipboardManager.setPrimaryClip(clipData);
        }
        // "imgUrlStrings" holds a JSON array as a string inside the call data, so it is read as a
        // string and then parsed into a list.
        final List<String> url = JsonUtils.toList(JsonUtils.toString(data, "imgUrlStrings"), String.class);
        if (url.size() == 0) {
            Map map = new HashMap();
            map.put("success", true);
            map.put("msg", "复制成功");
            callBackFunction.onCallBack(JsonUtils.jsonFromObject(map));
        } else {
            getPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new OnPermissionListener() {
                @Override
                public void onPermissionOk() {
                    LoadingUtils.showProgress(getActivity(), "保存中");
                    // This calls the overload that takes the callback, not the share-text overload
                    // used by shareMultiImage.
                    savePicture(0, url, callBackFunction);
                }

                @Override
                public void onPermissionDeny() {
                    ToastUtils.showBad(getActivity(), "权限申请失败");
                }
            });
        }
    }

    /**
     * Collects failures over one save chain; it is reset when a chain starts at position 0.
     */
    private boolean saveFailed;//前面的图片有保存失败的

    /**
     * Saves images one at a time, recursing to position + 1 after each result, and answers the
     * page only once, after the last index. The progress dialog is hidden only then.
     */
    private void savePicture(final int position, final List<String> url, final CallBackFunction callBackFunction) {
        if (position == 0) {
            saveFailed = false;
        }
        // A blank url is skipped without a download. Skipping it before the last index does not
        // set saveFailed, but a blank last url always reports failure.
        if (!TextUtils.isEmpty(url.get(position))) {
            net.quamebex.base.utils.FileUtils.downloadImg(getActivity(), position, url.get(position), false, new net.quamebex.base.utils.FileUtils.SaveFileResult() {
                @Override
                public void onResult(boolean rs, String msg, String path) {
                    // OR-ing keeps an earlier failure even when later images succeed.
                    saveFailed |= !rs;
                    // After all succeed, msg is the last download's message. For example, with
                    // urls [a, b], a failing and b succeeding still gives success false with
                    // "图片保存失败！".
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
                LoadingUtils.hideProgress();
            } else {
                savePicture(position + 1, url, callBackFunction);
            }
        }

    }

    /**
     * 处理用户信息
     *
     * @param hashMap
     */
    private Map handleUserInfo(HashMap<String, Object> hashMap) {
        // Renames the profile keys from the login result to the names the page expects, and adds
        // this device's id and the push registration id. Keys missing from the profile become null
        // values.
        Map map = new HashMap();
        map.put("head_url", hashMap.get("headimgurl"));
        map.put("wechat_union_id", hashMap.get("unionid"));
        map.put("wechat_app_open_id", hashMap.get("openid"));
        map.put("wechat_nick_name", hashMap.get("nickname"));
        map.put("sex", hashMap.get("sex"));
        //检查版本更新的唯一标识
        map.put("device_id", DeviceId.getUUID());
        //推送需要的唯一标识
        String registrationID = JPushInterface.getRegistrationID(getActivity());
        map.put("registration_id", registrationID);
        return map;
    }


    /**
     * Created in a field initializer, so it is bound to the looper of the thread that constructs
     * the fragment. what 1 carries its CallBackFunction in obj; what 2 answers photoFunction.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    String data = msg.getData().getString("data");
                    ((CallBackFunction) msg.obj).onCallBack(data);
                    break;
                case 2:
                    photoFunction.onCallBack(msg.getData().getString("data"));
                    break;
                default:
                    break;
            }
        }
    };

    /**
     * 结果回调
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only OK results from the openNewPage screen are forwarded; a cancelled screen sends
        // nothing to the page. The page's reply to "callBackToJS" is shown in a toast.
        if (requestCode == 100 && resultCode == Activity.RESULT_OK) {
            String returnData = data.getStringExtra("data");
            //方法名和回传给js的方法名要一致
            webView.callHandler("callBackToJS", returnData, new CallBackFunction() {
                @Override
                public void onCallBack(String data) {
                    Toast.makeText(getActivity(), data, Toast.LENGTH_LONG).show();
                }
            });

        }
        if (requestCode == GET_TAKE_PICTURES && resultCode == Activity.RESULT_OK) {
            // Encoding runs on a new thread, and the result reaches photoFunction through Handler
            // message what 2.
            final ArrayList<String> mSelectPath = data.getStringArrayListExtra("select_result");
            if (mSelectPath != null && mSelectPath.size() > 0) {
                new Thread(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            final List<String> base64Result = new ArrayList<>();
                            //通过画质压缩得到
                            for (String selectedPhotosPath : mSelectPath) {
                                // Each picked image is encoded to Base64 at quality 80, so the
                                // page receives {"data":[...]} with one string per image, in
                                // selection order.
                                base64Result.add(ImageUtils.pathToBase64(selectedPhotosPath, 80));
                            }
                            //压缩图片成功后
                            Map map = new HashMap();
                            map.put("data", base64Result);
                            Message message = new Message();
                            message.what = 2;
                            Bundle bundle = new Bundle();
                            bundle.putString("data", JsonUtils.toJson(map));
                            message.setData(bundle);
                            handler.sendMessage(message);
                        } catch (Exception e) {
                            // If encoding fails, the error is logged and the page's callback is
                            // never answered.
                            XLog.e(e.toString());
                        }
                    }
                }).start();
            }
        } else if (requestCode == SELECT_CAMERA && resultCode == Activity.RESULT_OK) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Map map = new HashMap();
                        // Unlike the album result, "data" here is a single Base64 string, not a
                        // list.
                        map.put("data", ImageUtils.pathToBase64(selectPath, 80));
                        //压缩图片成功后
                        Message message = new Message();
                        message.what = 2;
                        Bundle bundle = new Bundle();
                        bundle.putString("data", JsonUtils.toJson(map));
                        message.setData(bundle);
                        handler.sendMessage(message);
                    } catch (Exception e) {
                        XLog.e(e.toString());
                    }
                }
            }).start();
        }
    }

    /**
     * Receives ACTION broadcasts. Only type "jumpTabbar" does anything: its "url" extra is passed
     * to MainActivity.setItem.
     */
    public class BroadcaseToRefresh extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (ACTION.equals(action)) {
                String type = intent.getStringExtra("type");
                // String.valueOf turns a missing type into "null", which falls to default instead
                // of throwing in the switch.
                switch (String.valueOf(type)) {
                    case "jumpTabbar":
                        String url = intent.getStringExtra("url");
                        ((MainActivity) getActivity()).setItem(url);
                        break;
                    default:
                        break;
                }
            }
        }

    }
}
