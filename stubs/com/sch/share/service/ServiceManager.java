// Stand-in for the WeChat multi-image share helper (its service is not rebuilt here): the listener that hears
// whether the helper's service is on.
package com.sch.share.service;

public class ServiceManager {
    public interface OnOpenServiceListener {
        void onResult(boolean isOpen);
    }
}
