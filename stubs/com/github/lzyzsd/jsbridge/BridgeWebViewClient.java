// Stand-in for the JS bridge library (not served in a form this app fits): puts the page side of the bridge
// (window.WebViewJavascriptBridge) into each page once it has loaded.
package com.github.lzyzsd.jsbridge;

import android.webkit.WebView;
import android.webkit.WebViewClient;

public class BridgeWebViewClient extends WebViewClient {
    // Page side: callHandler(name, data, cb) and registerHandler(name, fn) for the page; _fromNative and
    // _toPage for BridgeWebView. Then fires WebViewJavascriptBridgeReady, since the page's own scripts ran
    // before this was put in.
    private static final String SCRIPT = "if(!window.WebViewJavascriptBridge){(function(){"
            + "var cbs={},hs={},n=0;"
            + "function s(d){return d==null?'':typeof d=='string'?d:JSON.stringify(d);}"
            + "window.WebViewJavascriptBridge={"
            + "callHandler:function(name,data,cb){var id=null;if(cb){id='js_'+(++n);cbs[id]=cb;}nativeBridge.send(name,s(data),id);},"
            + "registerHandler:function(name,fn){hs[name]=fn;},"
            + "_fromNative:function(id,data){var cb=cbs[id];delete cbs[id];if(cb){cb(data);}},"
            + "_toPage:function(name,data,id){var h=hs[name];if(h){h(data,function(r){nativeBridge.respond(id,s(r));});}}};"
            + "var e=document.createEvent('Events');e.initEvent('WebViewJavascriptBridgeReady');document.dispatchEvent(e);"
            + "})();}";

    private final BridgeWebView webView;

    public BridgeWebViewClient(BridgeWebView webView) {
        this.webView = webView;
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        webView.loadUrl("javascript:" + SCRIPT);
    }
}
