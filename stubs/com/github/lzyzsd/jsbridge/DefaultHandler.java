// Stand-in for the JS bridge library (not served in a form this app fits): answers a call to an unknown handler with its data unchanged.
package com.github.lzyzsd.jsbridge;

public class DefaultHandler implements BridgeHandler {
    @Override
    public void handler(String data, CallBackFunction function) {
        function.onCallBack(data);
    }
}
