/*
 * Checks WebViewActivity's own screen behaviour under Robolectric: loading the intent's address
 * with its title, progress bar updates, back and close handling, and the error view shown after a
 * main-frame load failure. Each test launches fresh screens through launch and calls the
 * WebViewClient and WebChromeClient callbacks by hand, because Robolectric's WebView loads nothing
 * itself. request and hostLookupError build the arguments those error callbacks need.
 */
package com.syrodex.android.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.syrodex.android.R;

import java.lang.reflect.Proxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Job 2: the web screen. */
@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
    private static final String URL = "https://page.example/a";

    /**
     * showTitle decides whether the rl_title bar is shown; the intent title T0 is shown until a
     * finished page supplies its own.
     */
    private static WebViewActivity launch(String url, boolean showTitle) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra(WebViewActivity.WEB_VIEW_URL, url)
                .putExtra(WebViewActivity.WEB_VIEW_TITLE, "T0")
                .putExtra(WebViewActivity.showTitle, showTitle);
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    @Test
    public void loadsUrlShowsTitleAndProgressBackWalksHistoryThenCloses() {
        WebViewActivity a = launch(URL, true);
        WebView web = a.findViewById(R.id.webview);
        ShadowWebView shadow = shadowOf(web);
        TextView title = a.findViewById(R.id.tv_title);
        ProgressBar progress = a.findViewById(R.id.progress);
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertEquals("T0", title.getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.rl_title).getVisibility());

        shadow.getWebChromeClient().onProgressChanged(web, 40);
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertEquals(40, progress.getProgress());
        // 40 shows the bar at 40, while 100 hides it.
        shadow.getWebChromeClient().onProgressChanged(web, 100);
        assertEquals(View.GONE, progress.getVisibility());

        // A subclass with a fixed title, since the title shown after onPageFinished is read from
        // the WebView passed in.
        WebView page = new WebView(a) {
            @Override
            public String getTitle() {
                return "Page title";
            }
        };
        shadow.getWebViewClient().onPageFinished(page, URL);
        assertEquals("Page title", title.getText().toString());

        // While history can go back, both the back icon and the back key call goBack, which is
        // counted twice, and the screen stays open.
        shadow.setCanGoBack(true);
        a.findViewById(R.id.iv_back).performClick();
        a.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(2, shadow.getGoBackInvocations());
        assertFalse(a.isFinishing());
        shadow.setCanGoBack(false);
        // With no history left, back finishes the screen.
        a.findViewById(R.id.iv_back).performClick();
        assertTrue(a.isFinishing());

        WebViewActivity noTitle = launch(URL, false);
        assertEquals(View.GONE, noTitle.findViewById(R.id.rl_title).getVisibility());
        // The back key also finishes a screen whose title bar is hidden.
        noTitle.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(noTitle.isFinishing());

        WebViewActivity closed = launch(URL, true);
        shadowOf((WebView) closed.findViewById(R.id.webview)).setCanGoBack(true);
        // iv_close finishes the screen even when history could still go back.
        closed.findViewById(R.id.iv_close).performClick();
        assertTrue(closed.isFinishing());
    }

    @Test
    public void failedLoadShowsErrorViewWhoseRetryReloads() {
        WebViewActivity a = launch(URL, true);
        WebView web = a.findViewById(R.id.webview);
        WebViewClient client = shadowOf(web).getWebViewClient();
        ViewGroup content = a.findViewById(R.id.contentLayout);
        // The test takes child 1 of contentLayout as the error view.
        View error = content.getChildAt(1);

        // A failed image on the page leaves the page shown.
        client.onReceivedError(web, request(URL + ".png", false), hostLookupError());
        client.onPageFinished(web, URL);
        assertEquals(View.VISIBLE, web.getVisibility());
        // A main-frame error for the page itself hides the WebView and shows the error view once
        // the page finishes.
        client.onReceivedError(web, request(URL, true), hostLookupError());
        client.onPageFinished(web, URL);
        assertEquals(View.GONE, web.getVisibility());
        assertEquals(View.VISIBLE, error.getVisibility());

        // Clicking the error view reloads the same address; a clean finish then shows the page
        // again and hides the error.
        error.performClick();
        assertEquals(URL, shadowOf(web).getLastLoadedUrl());
        client.onPageFinished(web, URL);
        assertEquals(View.VISIBLE, web.getVisibility());
        assertEquals(View.GONE, error.getVisibility());

        // A local page (file:///) that reports an error still shows its content.
        String local = "file:///android_asset/index.html";
        WebViewActivity b = launch(local, true);
        WebView localWeb = b.findViewById(R.id.webview);
        WebViewClient localClient = shadowOf(localWeb).getWebViewClient();
        localClient.onReceivedError(localWeb, request(local, true), hostLookupError());
        localClient.onPageFinished(localWeb, local);
        assertEquals(View.VISIBLE, localWeb.getVisibility());
    }

    /**
     * Builds a WebResourceRequest with a dynamic proxy: getUrl and isForMainFrame answer from the
     * arguments, and every other method returns null.
     */
    public static WebResourceRequest request(String url, boolean mainFrame) {
        return (WebResourceRequest) Proxy.newProxyInstance(WebResourceRequest.class.getClassLoader(),
                new Class<?>[]{WebResourceRequest.class},
                (proxy, method, args) -> method.getName().equals("getUrl") ? Uri.parse(url)
                        : method.getName().equals("isForMainFrame") ? mainFrame : null);
    }

    /**
     * A fixed error with code ERROR_HOST_LOOKUP, the code WebView reports when a host name cannot
     * be resolved.
     */
    public static WebResourceError hostLookupError() {
        return new WebResourceError() {
            @Override
            public int getErrorCode() {
                return WebViewClient.ERROR_HOST_LOOKUP;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        };
    }
}
