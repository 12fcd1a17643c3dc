/*
 * Wraps the OkHttpUtils request builders so that every request carries the same headers and
 * reports its result through a two-method listener. Each public request method replaces a missing
 * parameter map or body with an empty one, builds headers through getHeadMap, and runs the call
 * asynchronously with a StringCallback. Building the headers also reloads the two localized error
 * strings into fields, and the callbacks read those fields later when a request fails. Responses
 * pass through checkToken before onSuccess, and any exception a listener throws is caught and
 * logged rather than passed back to the HTTP library.
 */
package com.syrodex.android.okhttp;

import android.content.Context;
import android.os.Build;
import android.webkit.WebSettings;

import com.elvishew.xlog.XLog;
import com.syrodex.android.R;
import com.syrodex.android.app.MyApp;
import com.syrodex.android.constants.CommonValues;
import com.syrodex.android.constants.Contants;
import com.syrodex.android.utils.SystemUtils;
import com.nanchen.compresshelper.CompressHelper;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.io.File;
import java.net.SocketTimeoutException;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.MediaType;

/**
 * 封装okhttp同一请求头
 */

public class OkHttp {
    /**
     * Read from the application class when the instance is created; used for string resources,
     * image compression and the WebView user agent.
     */
    private Context context = MyApp.context;

    /**
     * Gets either the raw response body or one of the two localized error messages loaded in
     * getHeadMap.
     */
    public interface OnPostListener {
        void onSuccess(String response);

        void onFailure(String msg);

    }

    /**
     * 上传图片
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param key      上传文件的key
     * @param file     文件
     * @param listener 请求结果回调
     */
    public void postImage(String url, HashMap<String, String> params, String key, File file, final OnPostListener
            listener) {
        // A null map becomes empty so that the builder's params call always gets a map.
        if (params == null) {
            params = new HashMap<String, String>();
        }
        //使用插件压缩
        file = CompressHelper.getDefault(context).compressToFile(file);

        // The file here is the compressed copy, so the multipart part goes under key with the
        // compressed file's name rather than the caller's original name.
        OkHttpUtils.post().headers(getHeadMap()).params(params).addFile(key, file.getName(), file).url(url).build()
                .execute
                        (new StringCallback() {
                            // A timeout, or an exception message containing "404", is reported as
                            // a service error, and anything else, a null message too, as a
                            // network error.
                            @SuppressWarnings("ResultOfMethodCallIgnored")
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                // Catching here keeps an exception thrown by the listener from
                                // reaching the HTTP library's callback thread; it is only logged.
                                try {
                                    if (listener != null) {
                                        if ((e instanceof SocketTimeoutException) || (e.getMessage() != null && e.getMessage().contains("404"))) {
                                            listener.onFailure(serviceError);
                                        } else {
                                            listener.onFailure(netError);
                                        }
                                    }
                                } catch (Exception ex) {
                                    XLog.e(ex.getMessage());
                                }
                            }

                            @SuppressWarnings("ResultOfMethodCallIgnored")
                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    // Because checkToken returns true, this reduces to a null
                                    // check on the listener.
                                    if (listener != null && checkToken(response)) {
                                        listener.onSuccess(response);
                                    }
                                } catch (Exception ex) {
                                    XLog.e(ex.getMessage());
                                }
                            }
                        });
    }


    /**
     * 文件上传
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param key      上传文件的key
     * @param file     文件
     * @param listener 请求结果回调
     */
    public void postFile(String url, HashMap<String, String> params, String key, File file, final OnPostListener
            listener) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Unlike postImage, the file is sent as it is, with no compression. A null file throws
        // NullPointerException at getName before any request starts.
        OkHttpUtils.post().headers(getHeadMap()).params(params).addFile(key, file.getName(), file).url(url).build()
                .execute
                        (new StringCallback() {
                            @SuppressWarnings("ResultOfMethodCallIgnored")
                            @Override
                            public void onError(Call call, Exception e, int id) {
                                try {
                                    if (listener != null) {
                                        // For example, a SocketTimeoutException gives
                                        // serviceError, and so does any exception whose message
                                        // contains "404". An UnknownHostException whose message
                                        // lacks "404" gives netError.
                                        if ((e instanceof SocketTimeoutException) || (e.getMessage() != null && e.getMessage().contains("404"))) {
                                            listener.onFailure(serviceError);
                                        } else {
                                            listener.onFailure(netError);
                                        }
                                    }
                                } catch (Exception ex) {
                                    XLog.e(ex.getMessage());
                                }
                            }

                            @SuppressWarnings("ResultOfMethodCallIgnored")
                            @Override
                            public void onResponse(String response, int id) {
                                try {
                                    // With no listener the response is dropped silently.
                                    if (listener != null && checkToken(response)) {
                                        listener.onSuccess(response);
                                    }
                                } catch (Exception ex) {
                                    XLog.e(ex.getMessage());
                                }
                            }
                        });
    }

    /**
     * 请求头
     *
     * @return 请求头参数
     */
    private HashMap<String, String> getHeadMap() {
        // Loading the messages here means they are set before any callback of this request can
        // run, since every request method builds its headers first.
        netError = context.getResources().getString(R.string.net_error);
        serviceError = context.getResources().getString(R.string.service_error);
        HashMap<String, String> head = new HashMap<>();
        head.put("Content-Type", "application/json");
        // The user agent is the WebView default, with unsafe characters escaped and a version
        // suffix added; see getUserAgent.
        head.put("User-Agent", getUserAgent(context));

        // The version name gets a "v" prefix, so a version name of 2.3 gives the header value
        // "v2.3".
        head.put("app_version", "v" + SystemUtils.getVersionName());
        head.put("COUNTRYCODE", CommonValues.COUNTRYCODE);
        return head;
    }

    /**
     * Shared by all requests made through this instance, and overwritten with the same resource
     * strings each time headers are built.
     */
    private String netError;
    private String serviceError;

    /**
     * 发送json数据
     *
     * @param url      请求链接
     * @param json     参数json
     * @param listener 请求结果回调
     */
    public void postJson(String url, String json, final OnPostListener listener) {
        // A null or empty body is sent as an empty JSON object, "{}".
        if (json == null || json.equals("")) {
            json = "{}";
        }
        // The body goes out as raw content with an explicit UTF-8 JSON media type, not as form
        // fields.
        OkHttpUtils.postString().mediaType(MediaType.parse("application/json; charset=utf-8")).headers(getHeadMap())
                .content(json).url
                (url).build().execute(new StringCallback() {
                    @SuppressWarnings("ResultOfMethodCallIgnored")
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        try {
                            if (listener != null) {
                                // A timeout, or an exception message containing "404", maps to
                                // serviceError. Anything else, a null message included, maps to
                                // netError.
                                if ((e instanceof SocketTimeoutException) || (e.getMessage() != null && e.getMessage().contains("404"))) {
                                    listener.onFailure(serviceError);
                                } else {
                                    listener.onFailure(netError);
                                }
                            }
                        } catch (Exception ex) {
                            XLog.e(ex.getMessage());
                        }
                    }

                    @SuppressWarnings("ResultOfMethodCallIgnored")
                    @Override
                    public void onResponse(String response, int id) {
                        try {
                            if (listener != null && checkToken(response)) {
                                listener.onSuccess(response);
                            }
                        } catch (Exception ex) {
                            XLog.e(ex.getMessage());
                        }
                    }
                });
    }

    /**
     * 发送请求
     *
     * @param url      发送路径
     * @param params   请求参数
     * @param listener 请求结果回调
     */
    public void postMap(String url, HashMap<String, String> params, final OnPostListener listener) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Sends params as form fields in a POST. The success and error handling matches the other
        // request methods.
        OkHttpUtils.post().headers(getHeadMap()).params(params).url(url).build().execute(new StringCallback() {
            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void onError(Call call, Exception e, int id) {
                try {
                    if (listener != null) {
                        // Uses the same error rules as the other methods: a timeout or a "404"
                        // message gives serviceError, and everything else gives netError.
                        if ((e instanceof SocketTimeoutException) || (e.getMessage() != null && e.getMessage().contains("404"))) {
                            listener.onFailure(serviceError);
                        } else {
                            listener.onFailure(netError);
                        }
                    }
                } catch (Exception ex) {
                    XLog.e(ex.getMessage());
                }
            }

            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void onResponse(String response, int id) {
                try {
                    if (listener != null && checkToken(response)) {
                        listener.onSuccess(response);
                    }
                } catch (Exception ex) {
                    XLog.e(ex.getMessage());
                }
            }
        });
    }

    /**
     * 发送请求
     *
     * @param url      发送路径
     * @param params   请求参数
     * @param listener 请求结果回调
     */
    public void postMap1(String url, HashMap<String, String> params, final OnPostListener listener) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Builds exactly the same request and callbacks as postMap.
        OkHttpUtils.post().headers(getHeadMap()).params(params).url(url).build().execute(new StringCallback() {
            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void onError(Call call, Exception e, int id) {
                try {
                    if (listener != null) {
                        // A timeout or a "404" message gives serviceError, and everything else
                        // gives netError.
                        if ((e instanceof SocketTimeoutException) || (e.getMessage() != null && e.getMessage().contains("404"))) {
                            listener.onFailure(serviceError);
                        } else {
                            listener.onFailure(netError);
                        }
                    }
                } catch (Exception ex) {
                    XLog.e(ex.getMessage());
                }
            }

            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void onResponse(String response, int id) {
                try {
                    if (listener != null && checkToken(response)) {
                        listener.onSuccess(response);
                    }
                } catch (Exception ex) {
                    XLog.e(ex.getMessage());
                }
            }
        });
    }

    /**
     * get提交
     *
     * @param url      请求地址
     * @param params   请求参数
     * @param listener 请求结果回调
     */
    public void getMap(String url, HashMap<String, String> params, final OnPostListener listener) {
        if (params == null) {
            params = new HashMap<String, String>();
        }
        // Same flow as postMap, but as a GET, where the library attaches params to the URL instead
        // of sending a form body.
        OkHttpUtils.get().headers(getHeadMap()).params(params).url(url).build().execute(new StringCallback() {
            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void onError(Call call, Exception e, int id) {
                try {
                    if (listener != null) {
                        // Uses the same two-way error mapping as the POST methods.
                        if ((e instanceof SocketTimeoutException) || (e.getMessage() != null && e.getMessage().contains("404"))) {
                            listener.onFailure(serviceError);
                        } else {
                            listener.onFailure(netError);
                        }
                    }
                } catch (Exception ex) {
                    XLog.e(ex.getMessage());
                }
            }

            @SuppressWarnings("ResultOfMethodCallIgnored")
            @Override
            public void onResponse(String response, int id) {
                try {
                    if (listener != null && checkToken(response)) {
                        listener.onSuccess(response);
                    }
                } catch (Exception ex) {
                    XLog.e(ex.getMessage());
                }
            }
        });
    }

    /**
     * 检查token，目前始终视为有效
     *
     * @return 始终为true
     */
    private boolean checkToken(String response) {
        return true;
    }

    /**
     * @Description: 退出登录
     */
    private void doLogOut() {
        // Sends mod=member and op=Logout as a GET to the main address through a new instance. Both
        // listener methods are empty, so the outcome is discarded.
        final HashMap<String, String> dataMap = new HashMap<String, String>();
        dataMap.put("mod", "member");
        dataMap.put("op", "Logout");
        new OkHttp().getMap(Contants.MAIN_IP, dataMap, new OnPostListener() {
            @Override
            public void onSuccess(String response) {
            }

            @Override
            public void onFailure(String msg) {
            }
        });

    }

    /**
     * 获取UA
     *
     * @param context 上下文
     * @return 转义非可见字符并附加版本号后的UA
     */
    private static String getUserAgent(Context context) {
        String userAgent;
        // WebSettings.getDefaultUserAgent exists from API 17 onward. On older devices, or if the
        // call throws, the JVM's http.agent property is used instead.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            try {
                userAgent = WebSettings.getDefaultUserAgent(context);
            } catch (Exception e) {
                userAgent = System.getProperty("http.agent");
            }
        } else {
            // If http.agent is unset this is null, and the loop below then throws
            // NullPointerException at length().
            userAgent = System.getProperty("http.agent");
        }
        StringBuilder sb = new StringBuilder();
        for (int i = 0, length = userAgent.length(); i < length; i++) {
            char c = userAgent.charAt(i);
            if (c <= '\u001f' || c >= '\u007f') {
                sb.append(String.format("\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }

        // The version code is appended after a space, so a code of 12 ends the agent with "
        // mzt/12".
        sb.append(" mzt/" + SystemUtils.getVersionCode());
        return sb.toString();
    }
}
