// Stand-in for ShareSDK (WeChat sign-in and sharing through a sign-in service, not rebuilt here): the signed-in
// account, of which there is none.
package cn.sharesdk.framework;

public class PlatformDb {
    PlatformDb() {
    }

    public String getUserId() {
        return "";
    }
}
