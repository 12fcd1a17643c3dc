/*
 * Drives MainActivity's home tabs, each a fragment holding a WebView inside a ViewPager. Most
 * tests call the JS bridge the way a page script would, then check the native effect: tab bar,
 * status bar, share log, downloads, started activities and tab selection. setUp builds the
 * activity and reads the tab addresses from the home_tab_urls array. page and web reach a tab's
 * view through the pager adapter. call sends a jsInvokeNative message with a fresh callback id and
 * polls the WebView's last loaded url for the matching reply, which send parses as JSON. The
 * remaining tests work on the WebViewClient, the download listener and the guide page directly.
 */
package com.syrodex.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.syrodex.android.R;
import com.syrodex.android.activity.MainActivity;
import com.syrodex.android.activity.webview.WebViewActivity;
import com.syrodex.android.activity.webview.WebViewActivityTest;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.json.JSONTokener;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private MainActivity main;
    private ViewPager pager;
    private String[] urls;
    /**
     * Gives each call its own callback id within a test, so a reply to an earlier call is never
     * taken for this one.
     */
    private int calls;

    @Before
    public void setUp() {
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        pager = main.findViewById(R.id.view_pager);
        urls = main.getResources().getStringArray(R.array.home_tab_urls);
    }

    private View page(int tab) {
        // The index is the adapter position: tabs come first, and position urls.length is the
        // guide page.
        return ((FragmentPagerAdapter) pager.getAdapter()).getItem(tab).getView();
    }

    private WebView web(int tab) {
        return page(tab).findViewById(R.id.webview);
    }

    /** Calls jsInvokeNative as a page does; returns the answer, waiting up to waitMs for it, or null when none came. */
    private String call(WebView web, String json, int waitMs) throws Exception {
        // Ids run "cb1", "cb2" and so on.
        String id = "cb" + ++calls;
        ((BridgeWebView.NativeBridge) shadowOf(web).getJavascriptInterface("nativeBridge")).send("jsInvokeNative", json, id);
        // The answer comes back as a javascript: url of the form _fromNative("cbN",<quoted
        // string>). Cutting this head and the closing parenthesis leaves a JSON string literal.
        String head = "javascript:WebViewJavascriptBridge._fromNative(\"" + id + "\",";
        // Polls every 50 ms. With waitMs 0 only one idle pass is made before null is returned.
        for (int waited = 0; ; waited += 50) {
            ShadowLooper.idleMainLooper();
            String url = shadowOf(web).getLastLoadedUrl();
            if (url.startsWith(head)) {
                // JSONTokener unquotes the literal. For example, ("cb1","{\"success\":true}")
                // yields {"success":true}.
                return (String) new JSONTokener(url.substring(head.length(), url.length() - 1)).nextValue();
            } else if (waited >= waitMs) {
                return null;
            }
            Thread.sleep(50);
        }
    }

    private JSONObject send(WebView web, String json) throws Exception {
        String answer = call(web, json, 0);
        // A missing answer stays null rather than failing the parse.
        return answer == null ? null : new JSONObject(answer);
    }

    @Test
    public void controlTabbarHidesAndShowsTabBar() throws Exception {
        View tabbar = main.findViewById(R.id.ll_tabbar);
        // false hides the tab bar, and true shows it again.
        send(web(0), "{\"type\":\"controlTabbar\",\"showTabbar\":false}");
        assertEquals(View.GONE, tabbar.getVisibility());
        send(web(0), "{\"type\":\"controlTabbar\",\"showTabbar\":true}");
        assertEquals(View.VISIBLE, tabbar.getVisibility());
    }

    @Test
    public void statusBarChangesWindowStatusBar() throws Exception {
        // A dark font is expected to turn on the light-status-bar flag and set the text_blue_light
        // colour.
        send(web(0), "{\"type\":\"statusBar\",\"showStatusBar\":true,\"isDarkFont\":true}");
        assertEquals(ContextCompat.getColor(main, R.color.text_blue_light), main.getWindow().getStatusBarColor());
        assertTrue((main.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);
        // Hiding the status bar makes it transparent.
        send(web(0), "{\"type\":\"statusBar\",\"showStatusBar\":false}");
        assertEquals(Color.TRANSPARENT, main.getWindow().getStatusBarColor());
    }

    @Test
    public void shareMenuAnswersThePageAddressAndWeChatLoginTheSignInError() throws Exception {
        // Each shareType code is paired with the platform name expected at the start of the first
        // ShareSDK log entry.
        String[][] cases = {{"wx", "Wechat"}, {"wxpyq", "WechatMoments"}, {"wxsc", "WechatFavorite"},
                {"wb", "SinaWeibo"}, {"dy", "Douyin"}};
        for (String[] c : cases) {
            String link = "https://spot.example/" + c[0];
            // Clearing the log makes get(0) this call's entry.
            ShadowLog.clear();
            // The answer is the linkUrl itself.
            assertEquals(link, call(web(0), "{\"type\":\"showShareMenu\",\"shareType\":\"" + c[0] + "\",\"linkUrl\":\"" + link + "\"}", 0));
            assertTrue(c[0], ShadowLog.getLogsForTag("ShareSDK").get(0).msg.startsWith(c[1] + "{"));
        }
        assertEquals("", call(web(0), "{\"type\":\"showShareMenu\",\"shareType\":\"wx\"}", 0)); // no linkUrl
        // In the test environment the login fails, and its msg names Wechat.
        JSONObject login = send(web(0), "{\"type\":\"weChatLogin\"}");
        assertFalse(login.getBoolean("success"));
        assertTrue(login.getString("msg").contains("Wechat"));
    }

    @Test
    public void downloadImgsGoesPastAnEmptyAddress() throws Exception {
        // Storage permission is granted first so the download's permission check passes.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        try (MockWebServer server = new MockWebServer()) {
            server.enqueue(new MockResponse().setBody("image"));
            String json = new JSONObject().put("type", "downloadImgs")
                    .put("imgUrlStrings", new JSONArray().put("").put(server.url("/1.png").toString())).toString();
            // Waits up to 5 s, because this answer arrives after the network fetch.
            assertTrue(new JSONObject(call(web(0), json, 5000)).getBoolean("success"));
            // Exactly one request shows that the empty address was skipped and the next one still
            // fetched.
            assertEquals(1, server.getRequestCount());
        }
    }

    @Test
    public void webScreenJumpTabbarSelectsThatHomeTab() throws Exception {
        WebViewActivity other = Robolectric.buildActivity(WebViewActivity.class,
                new Intent(main, WebViewActivity.class).putExtra("web_view_url", "https://spot.example/x")).setup().get();
        // urls[1] matches the second home tab, so that tab is selected and the other activity
        // finishes.
        send(other.findViewById(R.id.webview), "{\"type\":\"closeAllPageAndJumpTabbar\",\"url\":\"" + urls[1] + "\"}");
        assertEquals(1, pager.getCurrentItem());
        assertTrue(((ViewGroup) main.findViewById(R.id.ll_tabbar)).getChildAt(1).isSelected());
        assertTrue(other.isFinishing());
        // A jumpTabbar broadcast whose url matches no tab leaves tab 1 selected.
        main.sendBroadcast(new Intent(WebviewFragment.ACTION).putExtra("type", "jumpTabbar").putExtra("url", "https://elsewhere.example/"));
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
    }

    @Test
    public void openNewPageResultComesBackAsCallBackToJS() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // openNewPage should start WebViewActivity for a result, carrying the url and showTitle.
        send(web(0), "{\"type\":\"openNewPage\",\"url\":\"https://spot.example/a\",\"showTitle\":true}");
        Intent next = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://spot.example/a", next.getStringExtra("web_view_url"));
        assertTrue(next.getBooleanExtra("showTitle", false));
        // The child is built from the very intent main started.
        WebViewActivity child = Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
        String back = "{\"type\":\"callBackToJS\",\"n\":\"50%\"}";
        // The child's callBackToJS sets its result, which receiveResult then hands back to main.
        send(child.findViewById(R.id.webview), back);
        shadowOf(main).receiveResult(next, shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
        assertTrue(shadowOf(web(0)).getLastLoadedUrl().startsWith("javascript:WebViewJavascriptBridge._toPage(\"callBackToJS\","
                + JSONObject.quote(back).replace("%", "\\u0025") + ","));
    }

    @Test
    public void otherSitesOpenInTheBrowserAndOnlyPageErrorsShowErrorView() {
        WebView web = web(0);
        WebViewClient client = shadowOf(web).getWebViewClient();
        // A tab's own address stays in the WebView (false), while another host is taken over and
        // opened by an outside activity with the url as its data.
        assertFalse(client.shouldOverrideUrlLoading(web, urls[1]));
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/"));
        assertEquals("https://other.example/", shadowOf(main).getNextStartedActivity().getDataString());
        // Mixed content is set to compatibility mode.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());

        // An error on a sub-resource (not the main frame) leaves the WebView visible once the page
        // finishes.
        client.onReceivedError(web, WebViewActivityTest.request(urls[0] + ".png", false), WebViewActivityTest.hostLookupError());
        client.onPageFinished(web, urls[0]);
        assertEquals(View.VISIBLE, web.getVisibility());
        // The same error on the main frame hides the WebView.
        client.onReceivedError(web, WebViewActivityTest.request(urls[0], true), WebViewActivityTest.hostLookupError());
        client.onPageFinished(web, urls[0]);
        assertEquals(View.GONE, web.getVisibility());
    }

    @Test
    public void titleBackWalksHistoryAndCloseReturnsToTabPage() {
        WebView web = web(1);
        // With history available, the back button calls goBack once.
        shadowOf(web).setCanGoBack(true);
        page(1).findViewById(R.id.iv_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        // Close reloads the tab's own start address instead of the later page.
        web.loadUrl(urls[1] + "?page=2");
        page(1).findViewById(R.id.iv_close).performClick();
        assertEquals(urls[1], shadowOf(web).getLastLoadedUrl());
    }

    @Test
    public void oddBroadcastsAndEmptySharesAreIgnoredAndClosingHomeUnregistersTabs() throws Exception {
        // A broadcast with no type and a share of an empty image list must pass without a crash.
        main.sendBroadcast(new Intent(WebviewFragment.ACTION));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        send(web(0), "{\"type\":\"shareMultiImage\",\"imgUrlStrings\":[]}");
        ShadowLooper.idleMainLooper();

        // Destroying a second MainActivity should drop one receiver per tab, so the count falls by
        // urls.length.
        ActivityController<MainActivity> other = Robolectric.buildActivity(MainActivity.class).setup();
        int registered = shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size();
        other.destroy();
        assertEquals(registered - urls.length, shadowOf(RuntimeEnvironment.getApplication()).getRegisteredReceivers().size());
    }

    @Test
    public void modifyTitleOnSecondTab() throws Exception {
        // The bridge title change must reach the second tab's own title view.
        send(web(1), "{\"type\":\"modifyTitle\",\"title\":\"Forum\"}");
        assertEquals("Forum", ((TextView) page(1).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void downloadsGoToTheBrowser() {
        // Starting a download opens ACTION_VIEW on the file's address.
        shadowOf(web(0)).getDownloadListener().onDownloadStart("https://spot.example/app.apk", "ua", "", "application/octet-stream", 10);
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals("https://spot.example/app.apk", view.getDataString());
    }

    @Test
    public void guideOpensTypedAddress() {
        View guide = page(urls.length);
        ((EditText) guide.findViewById(R.id.et_url)).setText("  https://spot.example/typed ");
        guide.findViewById(R.id.btn_open).performClick();
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://spot.example/typed", next.getStringExtra("web_view_url"));
    }
}
