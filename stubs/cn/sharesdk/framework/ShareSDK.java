// Stand-in for ShareSDK (WeChat sign-in and sharing through a sign-in service, not rebuilt here): hands out
// platforms that report there is no client.
package cn.sharesdk.framework;

public class ShareSDK {
    public static Platform getPlatform(String name) {
        return new Platform(name);
    }
}
