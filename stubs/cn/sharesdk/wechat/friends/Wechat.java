// Stand-in for ShareSDK (WeChat sign-in and sharing through a sign-in service, not rebuilt here): the WeChat
// platform's name.
package cn.sharesdk.wechat.friends;

public class Wechat {
    public static final String NAME = "Wechat";
}
