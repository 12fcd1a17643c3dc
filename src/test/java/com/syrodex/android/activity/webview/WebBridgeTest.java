/*
 * Exercises WebViewActivity's JavaScript bridge under Robolectric by handing JSON messages
 * straight to the WebView's "nativeBridge" interface as a page would, each with callback id "cb1".
 * It then checks the intents, broadcasts, views, files and replies that result. Replies are read
 * back from the last javascript: address loaded into the WebView, parsed from
 * WebViewJavascriptBridge._fromNative(...) or _toPage(...) calls. setUp clears static FileProvider
 * and activity-stack state and launches a fresh screen for each test. Work that finishes later is
 * awaited by poll, which idles the main looper between short sleeps, and a MockWebServer rule
 * serves image bytes for the download and share cases.
 */
package com.syrodex.android.activity.webview;

import static android.Manifest.permission.CALL_PHONE;
import static android.Manifest.permission.CAMERA;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.content.FileProvider;
import android.util.Base64;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.syrodex.android.R;
import com.syrodex.android.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.Supplier;

import net.quamebex.base.utils.ActivityUtils;
import net.quamebex.image.MultiImageSelectorActivity;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okio.Buffer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaScannerConnection;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** Job 3 on the web screen: each jsInvokeNative type, sent as a page sends it. */
@RunWith(RobolectricTestRunner.class)
public class WebBridgeTest {
    // A 1x1 PNG.
    private static final byte[] PNG = Base64.decode("iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8"
            + "z8DwHwAFBQIAX8jx0gAAAABJRU5ErkJggg==", Base64.DEFAULT);

    /**
     * As a JUnit rule the server is started before and shut down after each test; servePng queues
     * one response per expected request, served in order.
     */
    @Rule
    public final MockWebServer server = new MockWebServer();

    private WebViewActivity a;
    private WebView web;

    @Before
    public void setUp() throws Exception {
        // FileProvider keeps its roots in a static cache; each test has new storage directories.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        // sCache is private, so reflection opens it before the static map is read with get(null).
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        // Screens of earlier tests stay on the app's static stack; start from an empty one.
        while (ActivityUtils.getCurrentActivity() != null) {
            // Pops one screen per pass until the stack reports none, so the close-all test sees
            // only screens it created.
            ActivityUtils.removeCurrentActivity();
        }
        a = launch(new Intent().putExtra(WebViewActivity.WEB_VIEW_URL, "https://page.example/"));
        web = a.findViewById(R.id.webview);
    }

    private static WebViewActivity launch(Intent intent) {
        // setClass changes the given intent itself, so an intent captured from a
        // started-for-result call can be relaunched as the child screen.
        intent.setClass(RuntimeEnvironment.getApplication(), WebViewActivity.class);
        // setup() moves the activity through create, start and resume, so its bridge and clients
        // are in place before any message is sent.
        return Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
    }

    /**
     * Calls the bridge with handler name jsInvokeNative and callback id cb1, as a page's script
     * would; answer() later expects that same id back.
     */
    private static void send(WebView webView, String json) {
        ((BridgeWebView.NativeBridge) shadowOf(webView).getJavascriptInterface("nativeBridge"))
                .send("jsInvokeNative", json, "cb1");
        // Runs tasks the bridge posted to the main looper, so effects made there can be asserted
        // right after send.
        ShadowLooper.idleMainLooper();
    }

    /**
     * Retries up to 100 more times, 50 ms apart with the main looper idled in between, so it waits
     * about five seconds at most; a null after the last try fails through assertNotNull.
     */
    private static <T> T poll(Supplier<T> supplier) throws InterruptedException {
        T value = supplier.get();
        for (int i = 0; value == null && i < 100; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            value = supplier.get();
        }
        assertNotNull(value);
        return value;
    }

    /** Waits until the page is called with WebViewJavascriptBridge.fn(...); gives the call's arguments. */
    private static JSONArray call(WebView webView, String fn) throws Exception {
        // For fn "_fromNative" only a last-loaded address starting with
        // javascript:WebViewJavascriptBridge._fromNative( counts; an earlier one already replaced
        // by a later load is not seen.
        String prefix = "javascript:WebViewJavascriptBridge." + fn + "(";
        String url = poll(() -> {
            String last = shadowOf(webView).getLastLoadedUrl();
            return last != null && last.startsWith(prefix) ? last : null;
        });
        // Cuts the prefix and the closing parenthesis and wraps the rest in brackets so the
        // arguments parse as one JSON array, e.g. _fromNative("cb1","{}") gives ["cb1","{}"].
        return new JSONArray("[" + url.substring(prefix.length(), url.length() - 1) + "]");
    }

    /** The native answer to the page's call "cb1". */
    private JSONObject answer() throws Exception {
        // The reply's first argument is the callback id and its second is the reply body, itself a
        // JSON string.
        JSONArray args = call(web, "_fromNative");
        assertEquals("cb1", args.get(0));
        return new JSONObject(args.getString(1));
    }

    private static void grant(String... permissions) {
        // Grants through the application shadow, so later permission checks by the screen succeed
        // without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permissions);
    }

    private static void writeJpeg(OutputStream out) throws IOException {
        // The try closes the stream passed in, so callers can hand over a fresh FileOutputStream
        // without closing it themselves.
        try (OutputStream o = out) {
            // An 8x8 bitmap is enough to produce real JPEG bytes for the screen to read back.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, o);
        }
    }

    private static void assertJpeg(String base64) {
        byte[] bytes = Base64.decode(base64, Base64.DEFAULT);
        // Checks only the JPEG start-of-image marker: the first two decoded bytes must be 0xFF
        // then 0xD8.
        assertTrue(bytes.length > 2 && (bytes[0] & 0xff) == 0xff && (bytes[1] & 0xff) == 0xd8);
    }

    private String servePng(String path) {
        // Each call queues one PNG response and returns the server address for path, so n calls
        // mean n downloads are expected.
        server.enqueue(new MockResponse().setBody(new Buffer().write(PNG)));
        return server.url(path).toString();
    }

    @Test
    public void openNewPageChildResultComesBackToPageAsCallBackToJS() throws Exception {
        // The flags in the message must arrive as extras on a WebViewActivity intent started for
        // result; the opener stays open because closeCurrentPage is not set.
        send(web, "{\"type\":\"openNewPage\",\"url\":\"https://page.example/b\",\"showStatusBar\":true,"
                + "\"isDarkFont\":true,\"showTitle\":false}");
        ShadowActivity.IntentForResult open = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(WebViewActivity.class.getName(), open.intent.getComponent().getClassName());
        assertEquals("https://page.example/b", open.intent.getStringExtra(WebViewActivity.WEB_VIEW_URL));
        assertTrue(open.intent.getBooleanExtra(WebViewActivity.showStatusBar, false));
        assertTrue(open.intent.getBooleanExtra(WebViewActivity.isDarkFont, false));
        assertFalse(open.intent.getBooleanExtra(WebViewActivity.showTitle, true));
        assertFalse(a.isFinishing());

        // The child page hands data back (callBackToJS) and closes itself (closeCurrentPage).
        WebViewActivity child = launch(open.intent);
        WebView childWeb = child.findViewById(R.id.webview);
        String back = "{\"type\":\"callBackToJS\",\"id\":7}";
        send(childWeb, back);
        send(childWeb, "{\"type\":\"closeCurrentPage\"}");
        // After callBackToJS and then closeCurrentPage, the child finishes with RESULT_OK and
        // carries the callBackToJS JSON unchanged as its "data" extra.
        assertTrue(child.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(child).getResultCode());
        Intent result = shadowOf(child).getResultIntent();
        assertEquals(back, result.getStringExtra("data"));

        // Delivering that result to the opener must make it call the page's _toPage with type
        // callBackToJS and the child's JSON as the second argument.
        shadowOf(a).receiveResult(open.intent, Activity.RESULT_OK, result);
        JSONArray toPage = call(web, "_toPage");
        assertEquals("callBackToJS", toPage.get(0));
        assertEquals(back, toPage.get(1));

        // With closeCurrentPage true inside openNewPage, the opener still starts the new screen
        // and then finishes itself.
        send(web, "{\"type\":\"openNewPage\",\"url\":\"https://page.example/c\",\"closeCurrentPage\":true}");
        assertNotNull(shadowOf(a).getNextStartedActivityForResult());
        assertTrue(a.isFinishing());
    }

    @Test
    public void closeAllPageAndJumpTabbarTellsHomeAndFinishesOtherScreens() {
        // Launched between the setUp screen and the second web screen, so the web screens on both
        // sides of it must finish while it stays open.
        MainActivity home = Robolectric.buildActivity(MainActivity.class).setup().get();
        WebViewActivity second = launch(new Intent().putExtra(WebViewActivity.WEB_VIEW_URL, "https://page.example/2"));
        send(second.findViewById(R.id.webview), "{\"type\":\"closeAllPageAndJumpTabbar\",\"url\":\"https://tab.example/\"}");

        // The tab jump must travel as a broadcast with this action carrying type jumpTabbar and
        // the url; findFirst().get() fails the test if none was sent.
        Intent sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "com.syrodex.android.fragment.Webview".equals(i.getAction())).findFirst().get();
        assertEquals("jumpTabbar", sent.getStringExtra("type"));
        assertEquals("https://tab.example/", sent.getStringExtra("url"));
        assertTrue(a.isFinishing());
        assertTrue(second.isFinishing());
        assertFalse(home.isFinishing());
    }

    @Test
    public void modifyTitleSetsTitle() {
        send(web, "{\"type\":\"modifyTitle\",\"title\":\"New title\"}");
        assertEquals("New title", ((TextView) a.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void statusBarSetsColourAndIconShade() {
        send(web, "{\"type\":\"statusBar\",\"showStatusBar\":true,\"isDarkFont\":true}");
        // showStatusBar true paints the bar text_blue_light, and isDarkFont true sets the
        // light-status-bar flag; false for both gives colour 0 and clears that flag.
        assertEquals(a.getResources().getColor(R.color.text_blue_light), a.getWindow().getStatusBarColor());
        // The mask picks this one flag out of the other system UI visibility bits.
        int light = View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        assertEquals(light, a.getWindow().getDecorView().getSystemUiVisibility() & light);

        send(web, "{\"type\":\"statusBar\",\"showStatusBar\":false,\"isDarkFont\":false}");
        assertEquals(0, a.getWindow().getStatusBarColor());
        assertEquals(0, a.getWindow().getDecorView().getSystemUiVisibility() & light);
    }

    @Test
    public void getAppNetStateAnswersConnectionKind() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) a.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the shadow's default active network the answer is cellular; a connected TYPE_WIFI
        // network gives ethernetOrWiFi, and no active network gives notReachable.
        send(web, "{\"type\":\"getAppNetState\"}");
        assertEquals("cellular", answer().getString("status"));

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        send(web, "{\"type\":\"getAppNetState\"}");
        assertEquals("ethernetOrWiFi", answer().getString("status"));

        shadowOf(cm).setActiveNetworkInfo(null);
        send(web, "{\"type\":\"getAppNetState\"}");
        assertEquals("notReachable", answer().getString("status"));
    }

    @Test
    public void weChatLoginWithoutWeChatAnswersFailure() throws Exception {
        // With no such client installed in the Robolectric environment, the reply must be success
        // false with that msg.
        send(web, "{\"type\":\"weChatLogin\"}");
        JSONObject answer = answer();
        assertFalse(answer.getBoolean("success"));
        assertEquals("No Wechat client here", answer.getString("msg"));
    }

    @Test
    public void showShareMenuWithoutWeChatAnswersFailure() throws Exception {
        send(web, "{\"type\":\"showShareMenu\",\"title\":\"t\",\"content\":\"c\",\"linkUrl\":\"https://page.example/\"}");
        JSONObject answer = answer();
        assertFalse(answer.getBoolean("success"));
        assertEquals("No Wechat client here", answer.getString("msg"));
    }

    @Test
    public void downloadImgsCopiesTitleAndSavesImagesToGallery() throws Exception {
        grant(WRITE_EXTERNAL_STORAGE);
        // Two served images with an empty address between them: the title goes to the clipboard,
        // and each saved file must be scanned from the public Pictures directory with bytes equal
        // to the PNG.
        JSONObject msg = new JSONObject().put("type", "downloadImgs").put("title", "Copied text")
                .put("imgUrlStrings", new JSONArray().put(servePng("/1.png")).put("").put(servePng("/2.png")));
        send(web, msg.toString());
        JSONObject answer = answer(); // an empty address between is passed over
        assertTrue(answer.getBoolean("success"));

        ClipboardManager clip = (ClipboardManager) a.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Copied text", clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Two requests, not three, shows the empty address was skipped rather than fetched.
        assertEquals(2, server.getRequestCount());
        // The media scanner shadow records each path the screen asked to scan.
        assertEquals(2, ShadowMediaScannerConnection.getSavedPaths().size());
        String gallery = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath();
        for (String path : ShadowMediaScannerConnection.getSavedPaths()) {
            assertTrue(path, path.startsWith(gallery));
            assertArrayEquals(PNG, Files.readAllBytes(new File(path).toPath()));
        }
    }

    @Test
    public void downloadImgsReportsAFailedDownloadAndWithoutImagesOnlyCopies() throws Exception {
        grant(WRITE_EXTERNAL_STORAGE);
        // A 404 for the only image must give success false with the save-failure msg; an empty
        // imgUrlStrings list still copies the title and replies success with the copy msg.
        server.enqueue(new MockResponse().setResponseCode(404));
        send(web, new JSONObject().put("type", "downloadImgs").put("title", "t")
                .put("imgUrlStrings", new JSONArray().put(server.url("/gone.png").toString())).toString());
        JSONObject answer = answer();
        assertFalse(answer.getBoolean("success"));
        assertEquals("图片保存失败！", answer.getString("msg"));

        send(web, "{\"type\":\"downloadImgs\",\"title\":\"t\",\"imgUrlStrings\":[]}");
        answer = answer();
        assertTrue(answer.getBoolean("success"));
        assertEquals("复制成功", answer.getString("msg"));
    }

    @Test
    public void shareMultiImageDownloadsImagesAndOpensShareChooser() throws Exception {
        grant(WRITE_EXTERNAL_STORAGE);
        JSONObject msg = new JSONObject().put("type", "shareMultiImage").put("content", "Look")
                .put("imgUrlStrings", new JSONArray().put(servePng("/1.png")).put(servePng("/2.png")));
        send(web, msg.toString());

        // The chooser may start only after the downloads complete, so poll waits for it instead of
        // reading it once.
        Intent chooser = poll(() -> shadowOf(a).getNextStartedActivity());
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND_MULTIPLE, share.getAction());
        assertEquals("Look", share.getStringExtra(Intent.EXTRA_TEXT));
        ArrayList<Uri> images = share.getParcelableArrayListExtra(Intent.EXTRA_STREAM);
        assertEquals(2, images.size());
        // Each shared Uri's last segment names a file in the app's external Pictures directory,
        // and its bytes must match the served PNG.
        File dir = a.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
        for (Uri image : images) {
            assertArrayEquals(PNG, Files.readAllBytes(new File(dir, image.getLastPathSegment()).toPath()));
        }
    }

    @Test
    public void otherSitesOpenInTheBrowserAndHttpScriptsStayOut() {
        WebViewClient client = shadowOf(web).getWebViewClient();
        // An address on the loaded page's host stays in the WebView (false, no intent); another
        // host is handed to an ACTION_VIEW intent and the load is overridden.
        assertFalse(client.shouldOverrideUrlLoading(web, "https://page.example/next"));
        assertNull(shadowOf(a).getNextStartedActivity());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://other.example/"));
        Intent browser = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, browser.getAction());
        assertEquals("https://other.example/", browser.getDataString());
        // Compatibility mode is the WebSettings level under which insecure scripts are blocked
        // while some other http content may still load.
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, web.getSettings().getMixedContentMode());
    }

    @Test
    public void shareMultiImageWithoutImagesDoesNothing() {
        grant(WRITE_EXTERNAL_STORAGE);
        send(web, "{\"type\":\"shareMultiImage\",\"imgUrlStrings\":[]}");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void openMiniProgramWithoutWeChatOpensNothing() {
        send(web, "{\"type\":\"openMiniProgram\",\"appId\":\"wx123\",\"userName\":\"gh_1\",\"path\":\"pages/a\"}");
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    @Test
    public void openCameraSendsPhotoToPageAsBase64() throws Exception {
        // With all three permissions granted up front, the camera intent is started directly for
        // result.
        grant(CAMERA, READ_EXTERNAL_STORAGE, WRITE_EXTERNAL_STORAGE);
        send(web, "{\"type\":\"openCamera\"}");
        ShadowActivity.IntentForResult camera = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        // The camera writes through EXTRA_OUTPUT, which is the file the app reads back.
        File photo = new File(a.selectPath);
        // The authority is the package name plus .fileprovider, and the EXTRA_OUTPUT Uri must
        // equal what FileProvider gives for that file.
        assertEquals(FileProvider.getUriForFile(a, a.getPackageName() + ".fileprovider", photo),
                camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        writeJpeg(new FileOutputStream(photo));

        // An empty result intent is enough, because the photo is read from the file at selectPath
        // rather than from the result data.
        shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, new Intent());
        assertJpeg(answer().getString("data"));
    }

    @Test
    public void openPhotoAlbumSendsPickedPhotosToPageAsBase64() throws Exception {
        grant(READ_EXTERNAL_STORAGE);
        // maxCount must arrive as the picker's EXTRA_SELECT_COUNT.
        send(web, "{\"type\":\"openPhotoAlbum\",\"maxCount\":3}");
        ShadowActivity.IntentForResult pick = shadowOf(a).getNextStartedActivityForResult();
        assertEquals(MultiImageSelectorActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(3, pick.intent.getIntExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, 0));

        File photo = new File(a.getFilesDir(), "picked.jpg");
        writeJpeg(new FileOutputStream(photo));
        // The picker returns file paths under EXTRA_RESULT; each one comes back as one base64
        // entry in the reply's data array.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().putStringArrayListExtra(
                MultiImageSelectorActivity.EXTRA_RESULT, new ArrayList<>(Collections.singletonList(photo.getPath()))));
        JSONArray data = answer().getJSONArray("data");
        assertEquals(1, data.length());
        assertJpeg(data.getString(0));
    }

    @Test
    public void callPhoneDialsOnceAllowedAndToastsWhenDenied() {
        String call = "{\"type\":\"callPhone\",\"phoneNum\":\"10086\"}";
        send(web, call);
        // Without CALL_PHONE the screen requests it; the test answers that request itself with
        // DENIED, which must give the failure toast and no dial.
        ShadowActivity.PermissionsRequest request = shadowOf(a).getLastRequestedPermission();
        assertArrayEquals(new String[]{CALL_PHONE}, request.requestedPermissions);
        a.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("权限申请失败", ShadowToast.getTextOfLatestToast());
        // Only the system permission prompt was opened.
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, shadowOf(a).getNextStartedActivity().getAction());
        assertNull(shadowOf(a).getNextStartedActivity());

        // Once the permission is granted, the same message dials at once with ACTION_DIAL and tel:
        // followed by phoneNum.
        grant(CALL_PHONE);
        send(web, call);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:10086", dial.getDataString());
    }

    @Test
    public void captureImgCollectsSecondPageImagesForPage() throws Exception {
        // captureImg must load the url into the second WebView and show both it and the capture
        // bar.
        send(web, "{\"type\":\"captureImg\",\"url\":\"https://shop.example/item\"}");
        WebView web2 = a.findViewById(R.id.webview2);
        assertEquals("https://shop.example/item", shadowOf(web2).getLastLoadedUrl());
        assertEquals(View.VISIBLE, web2.getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_catch).getVisibility());

        // Once the page has loaded, the collecting script goes in.
        shadowOf(web2).getWebViewClient().onPageFinished(web2, "https://shop.example/item");
        // Runs main-looper tasks due within a second, so a delayed script injection after page
        // finish takes effect.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(shadowOf(web2).getLastLoadedUrl().startsWith("javascript: function catchImgs()"));
        // tv_catch runs catchImgs(), whose results come back through imageListener.openImage as
        // one comma-joined string.
        a.findViewById(R.id.tv_catch).performClick();
        assertEquals("javascript: catchImgs();", shadowOf(web2).getLastLoadedUrl());

        ((WebViewActivity.JavascriptInterface) shadowOf(web2).getJavascriptInterface("imageListener"))
                .openImage("https://shop.example/a.png,https://shop.example/b.png,");
        // The split list must reach the first page as captureImgTojs, with the second page's title
        // and the addresses as a JSON array; the trailing comma adds no entry.
        JSONArray toPage = call(web, "_toPage");
        assertEquals("captureImgTojs", toPage.get(0));
        JSONObject data = new JSONObject(toPage.getString(1));
        assertEquals(web2.getTitle(), data.getString("title"));
        assertEquals(new JSONArray().put("https://shop.example/a.png").put("https://shop.example/b.png").toString(),
                data.getJSONArray("data").toString());

        a.findViewById(R.id.tv_collect).performClick();
        assertEquals("collect", call(web, "_toPage").get(0));

        // Here iv_back hides the second WebView and capture bar instead of closing the screen.
        a.findViewById(R.id.iv_back).performClick();
        assertEquals(View.GONE, web2.getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.ll_catch).getVisibility());
        assertFalse(a.isFinishing());
    }
}
