/*
 * Runs each OkHttp client method against a local MockWebServer, checking both the request the
 * server recorded and the answer passed to the listener. The call helper turns onSuccess or
 * onFailure into one "ok …" or "fail …" string, pumping the main looper until the answer comes or
 * 20 s pass. taken pulls the next recorded request and checks the headers that every request must
 * carry. The server is shut down after each test.
 */
package com.syrodex.android.okhttp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Looper;

import com.syrodex.android.R;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.function.Consumer;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

/** Job 11: the API client sends its requests with the common headers and maps each outcome. */
@RunWith(RobolectricTestRunner.class)
public class OkHttpTest {
    private final MockWebServer server = new MockWebServer();
    private final Context context = RuntimeEnvironment.getApplication();
    private final HashMap<String, String> params = new HashMap<>();

    @After
    public void stop() throws Exception {
        server.shutdown();
    }

    /** Runs one call of the client against the server and waits for its answer on the main thread. */
    private String call(Consumer<OkHttp.OnPostListener> request) throws Exception {
        // A one-element array lets the anonymous listener hand back its result.
        final String[] answer = new String[1];
        request.accept(new OkHttp.OnPostListener() {
            @Override
            public void onSuccess(String response) {
                answer[0] = "ok " + response;
            }

            @Override
            public void onFailure(String msg) {
                answer[0] = "fail " + msg;
            }
        });
        // Idles the main looper every 20 ms so answers delivered there can run. A timeout leaves
        // null, which then fails the caller's assertEquals.
        for (long end = System.currentTimeMillis() + 20000; answer[0] == null && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return answer[0];
    }

    private String url() {
        return server.url("/api.php").toString();
    }

    private RecordedRequest taken(String method) throws Exception {
        // takeRequest blocks until a request arrives and returns them in the order received.
        RecordedRequest request = server.takeRequest();
        assertEquals(method, request.getMethod());
        assertEquals("v1.0.0", request.getHeader("app_version"));
        assertEquals("us", request.getHeader("COUNTRYCODE"));
        assertTrue(request.getHeader("User-Agent").endsWith(" mzt/1"));
        return request;
    }

    @Test
    public void postJsonSendsJsonBody() throws Exception {
        server.enqueue(new MockResponse().setBody("{\"code\":0}"));
        // The second response is for the call with a null body.
        server.enqueue(new MockResponse().setBody("second"));
        assertEquals("ok {\"code\":0}", call(l -> new OkHttp().postJson(url(), "{\"a\":1}", l)));
        RecordedRequest request = taken("POST");
        assertEquals("application/json; charset=utf-8", request.getHeader("Content-Type"));
        assertEquals("{\"a\":1}", request.getBody().readUtf8());
        // A null JSON string is sent as "{}".
        assertEquals("ok second", call(l -> new OkHttp().postJson(url(), null, l)));
        assertEquals("{}", taken("POST").getBody().readUtf8());
    }

    @Test
    public void postMapAndPostMap1SendForm() throws Exception {
        params.put("mod", "member");
        server.enqueue(new MockResponse().setBody("one"));
        server.enqueue(new MockResponse().setBody("two"));
        assertEquals("ok one", call(l -> new OkHttp().postMap(url(), params, l)));
        // postMap and postMap1 both send the map url-encoded as the same form body.
        assertEquals("mod=member", taken("POST").getBody().readUtf8());
        assertEquals("ok two", call(l -> new OkHttp().postMap1(url(), params, l)));
        assertEquals("mod=member", taken("POST").getBody().readUtf8());
    }

    @Test
    public void getMapPutsParamsInQuery() throws Exception {
        params.put("op", "Logout");
        server.enqueue(new MockResponse().setBody("bye"));
        assertEquals("ok bye", call(l -> new OkHttp().getMap(url(), params, l)));
        RecordedRequest request = taken("GET");
        // GET puts the parameters in the query string yet still sends Content-Type
        // application/json.
        assertEquals("/api.php?op=Logout", request.getPath());
        assertEquals("application/json", request.getHeader("Content-Type"));
    }

    @Test
    public void postFileUploadsMultipartFile() throws Exception {
        File file = new File(context.getCacheDir(), "note.txt");
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write("hello".getBytes("UTF-8"));
        }
        params.put("uid", "7");
        server.enqueue(new MockResponse().setBody("saved"));
        assertEquals("ok saved", call(l -> new OkHttp().postFile(url(), params, "doc", file, l)));
        String body = taken("POST").getBody().readUtf8();
        // In multipart form the uid value 7 follows the blank line that ends its part headers.
        assertTrue(body, body.contains("name=\"uid\"") && body.contains("\r\n\r\n7\r\n"));
        assertTrue(body, body.contains("name=\"doc\"; filename=\"note.txt\"") && body.contains("hello"));
    }

    @Test
    public void postImageUploadsTheCompressedImage() throws Exception {
        File file = new File(context.getCacheDir(), "big.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // A 3000×100 PNG, stored at full quality.
            Bitmap.createBitmap(3000, 100, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        server.enqueue(new MockResponse().setBody("uploaded"));
        assertEquals("ok uploaded", call(l -> new OkHttp().postImage(url(), null, "img", file, l)));
        String body = taken("POST").getBody().readUtf8();
        assertTrue(body.contains("name=\"img\"") && body.contains("Content-Type: image/jpeg"));
        // The upload must be under a tenth of the file's size, showing the image was shrunk and
        // sent as JPEG.
        assertTrue(body.length() < file.length() / 10);
    }

    @Test
    public void failuresMapToNetOrServiceError() throws Exception {
        String service = context.getString(R.string.service_error);
        String net = context.getString(R.string.net_error);
        // In order: a 404 from getMap maps to the service error, a 500 from postMap to the net
        // error, and no response (a read timeout) to the service error.
        server.enqueue(new MockResponse().setResponseCode(404));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setSocketPolicy(SocketPolicy.NO_RESPONSE));
        assertEquals("fail " + service, call(l -> new OkHttp().getMap(url(), null, l)));
        assertEquals("fail " + net, call(l -> new OkHttp().postMap(url(), null, l)));
        assertEquals("fail " + service, call(l -> new OkHttp().postJson(url(), "", l))); // read timeout
        String closed = url();
        // Once the server is down the connection fails, and that maps to the net error.
        server.shutdown();
        assertEquals("fail " + net, call(l -> new OkHttp().postJson(closed, "{}", l)));
    }

    @Test
    public void failureWithoutMessageStillAnswers() throws Exception {
        // The connection ends before the first chunk: okio's EOFException has no message.
        server.enqueue(new MockResponse().removeHeader("Content-Length").addHeader("Transfer-Encoding", "chunked")
                .setSocketPolicy(SocketPolicy.DISCONNECT_AT_END));
        // Even with no message the failure maps to the net error instead of leaving the answer
        // unset.
        assertEquals("fail " + context.getString(R.string.net_error), call(l -> new OkHttp().getMap(url(), null, l)));
    }
}
