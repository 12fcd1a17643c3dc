// Stand-in for ShareSDK (WeChat sign-in and sharing through a sign-in service, not rebuilt here): there is no
// WeChat client here, so sign-in and share answer the listener's onError.
package cn.sharesdk.framework;

import java.util.HashMap;

public class Platform {
    public static final int SHARE_WEBPAGE = 4;
    private static final int ACTION_USER_INFO = 8;
    private static final int ACTION_SHARE = 9;

    private final String name;
    private PlatformActionListener listener;

    Platform(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    /**
     * Always false in this stub, unlike ShareSDK, which reports whether the platform's client app
     * is installed.
     */
    public boolean isClientValid() {
        return false;
    }

    public boolean isAuthValid() {
        return false;
    }

    public void removeAccount(boolean removeCookie) {
    }

    public void setPlatformActionListener(PlatformActionListener listener) {
        this.listener = listener;
    }

    public void SSOSetting(boolean disable) {
    }

    /**
     * Answers onError at once here, where ShareSDK would fetch the user's info and answer
     * onComplete.
     */
    public void showUser(String account) {
        noClient(ACTION_USER_INFO);
    }

    public void share(ShareParams params) {
        noClient(ACTION_SHARE);
    }

    public PlatformDb getDb() {
        return new PlatformDb();
    }

    private void noClient(int action) {
        if (listener != null) {
            listener.onError(this, action, new Throwable("No " + name + " client here"));
        }
    }

    public static class ShareParams {
        private final HashMap<String, Object> map = new HashMap<>();

        public void setTitle(String title) {
            map.put("title", title);
        }

        public void setText(String text) {
            map.put("text", text);
        }

        public void setImageUrl(String imageUrl) {
            map.put("imageUrl", imageUrl);
        }

        public void setUrl(String url) {
            map.put("url", url);
        }

        public void setShareType(int shareType) {
            map.put("shareType", shareType);
        }

        public HashMap<String, Object> toMap() {
            return map;
        }
    }
}
