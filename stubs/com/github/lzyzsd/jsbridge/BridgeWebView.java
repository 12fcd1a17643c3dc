// Stand-in for the JS bridge library (not served in a form this app fits): a WebView whose page and native
// code call each other's handlers by name, through the JavaScript interface "nativeBridge".
package com.github.lzyzsd.jsbridge;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.Map;

public class BridgeWebView extends WebView {
    private final Map<String, BridgeHandler> handlers = new HashMap<>();
    private final Map<String, CallBackFunction> callbacks = new HashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private BridgeHandler defaultHandler;
    private int lastId;

    public BridgeWebView(Context context) {
        this(context, null);
    }

    public BridgeWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        getSettings().setJavaScriptEnabled(true);
        addJavascriptInterface(new NativeBridge(), "nativeBridge");
    }

    public void registerHandler(String handlerName, BridgeHandler handler) {
        handlers.put(handlerName, handler);
    }

    public void setDefaultHandler(BridgeHandler handler) {
        defaultHandler = handler;
    }

    /** Calls the page's handler; the page's answer comes back through nativeBridge.respond. */
    public void callHandler(String handlerName, String data, CallBackFunction callBack) {
        String id = "native_" + (++lastId);
        callbacks.put(id, callBack);
        loadUrl("javascript:WebViewJavascriptBridge._toPage(" + quote(handlerName) + "," + quote(data) + ","
                + quote(id) + ")");
    }

    // A javascript: url is percent-decoded before it runs, so '%' goes in as a JS escape.
    private static String quote(String s) {
        return JSONObject.quote(s).replace("%", "\\u0025");
    }

    /** The object the page reaches as window.nativeBridge. */
    public class NativeBridge {
        private NativeBridge() {
        }

        /** The page calls a native handler; an unknown name goes to the default handler. */
        @JavascriptInterface
        public void send(final String handlerName, final String data, final String callbackId) {
            mainHandler.post(() -> {
                BridgeHandler handler = handlers.get(handlerName);
                if (handler == null) {
                    handler = defaultHandler;
                }
                if (handler == null) {
                    return;
                }
                handler.handler(data, answer -> {
                    if (callbackId != null) {
                        loadUrl("javascript:WebViewJavascriptBridge._fromNative(" + quote(callbackId) + ","
                                + quote(answer) + ")");
                    }
                });
            });
        }

        /** The page answers a native callHandler. */
        @JavascriptInterface
        public void respond(final String callbackId, final String data) {
            mainHandler.post(() -> {
                CallBackFunction callBack = callbacks.remove(callbackId);
                if (callBack != null) {
                    callBack.onCallBack(data);
                }
            });
        }
    }
}
