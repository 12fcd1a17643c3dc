/*
 * Drives ImgWebviewActivity under Robolectric to check that, after its page finishes loading,
 * script addresses are fed to the WebView and that the image list the page reports back is split
 * and logged. A shadow replaces WebView.loadUrl so every address lands in the shared static list,
 * not only the last one. The test reads that list by position: entry 0 is the page loaded during
 * setup, and later entries come from the page-finished handling.
 */
package com.syrodex.android.activity.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.syrodex.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = ImgWebviewActivityTest.RecordingWebView.class)
public class ImgWebviewActivityTest {
    /**
     * Static so the shadow, which Robolectric creates itself, can append to it without holding a
     * reference to the test; it outlives a single test, so the test clears it first.
     */
    static final List<String> loaded = new ArrayList<>();

    /** Keeps every address a WebView is given, not only the last. */
    @Implements(WebView.class)
    public static class RecordingWebView extends ShadowWebView {
        @Implementation
        @Override
        protected void loadUrl(String url) {
            // Recorded before delegating, so the shadow's own last-loaded address keeps working as
            // well.
            loaded.add(url);
            super.loadUrl(url);
        }
    }

    @Test
    public void injectsScriptAfterLoadAndLogsImageAddresses() {
        loaded.clear();
        ImgWebviewActivity activity = Robolectric.buildActivity(ImgWebviewActivity.class).setup().get();
        WebView web = activity.findViewById(R.id.webview);
        String page = shadowOf(web).getLastLoadedUrl();
        assertTrue(page.startsWith("https://s.m.taobao.com/h5"));

        // Robolectric's WebView loads nothing, so the client's onPageFinished is called by hand to
        // start the injection.
        shadowOf(web).getWebViewClient().onPageFinished(web, page);
        // Running main-looper tasks due within the next two seconds lets delayed posts made on
        // page finish take effect.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Index 0 is the page address from setup, so index 1 is the first address loaded after
        // onPageFinished.
        String script = loaded.get(1);
        assertTrue(script.startsWith("javascript:") && script.contains("window.imageListener.openImage("));
        assertTrue(loaded.contains("javascript: sayHi();"));

        // sayHi sends each img src followed by a comma
        ((ImgWebviewActivity.JavascriptInterface) shadowOf(web).getJavascriptInterface("imageListener"))
                .openImage("https://img.example/a.jpg,https://img.example/b.png,");
        // ShadowLog keeps Log calls by tag; the input "a.jpg,b.png," must give a count of 2 and a
        // two-item list, so the trailing comma adds no empty entry.
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag("Tag");
        assertEquals("图片的张数：2", logs.get(0).msg);
        assertEquals("获取到的图片UrlList：[https://img.example/a.jpg, https://img.example/b.png]", logs.get(1).msg);
    }
}
