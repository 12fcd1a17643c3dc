// Stand-in for the JS bridge library (not served in a form this app fits): carries an answer across the bridge.
package com.github.lzyzsd.jsbridge;

public interface CallBackFunction {
    void onCallBack(String data);
}
