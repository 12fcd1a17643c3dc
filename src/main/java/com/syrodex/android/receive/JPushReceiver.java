/*
 * Broadcast receiver that routes JPush SDK intents by their action string. Registration is only
 * logged. Custom messages go to receivingMessage, received notifications have their fields logged,
 * and an opened notification launches MainActivity. Any other action is logged as unhandled. The
 * notification manager is fetched on the first broadcast and cached in a field for later ones.
 */
package com.syrodex.android.receive;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.elvishew.xlog.XLog;
import com.syrodex.android.activity.MainActivity;

import net.quamebex.base.utils.JsonUtils;

/**
 * 客户自定义接收器
 */


public class JPushReceiver extends BroadcastReceiver {
    private static final String TAG = "JPushReceiver";
    private NotificationManager notificationManager;

    @Override
    public void onReceive(Context context, Intent intent) {
        // Fetched only once per receiver instance; later broadcasts reuse the cached manager.
        if (null == notificationManager) {
            notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        }
        Bundle bundle = intent.getExtras();
        if ("cn.jpush.android.intent.REGISTRATION".equals(intent.getAction())) {
            XLog.tag(TAG).d("JPush 用户注册成功");
        } else if ("cn.jpush.android.intent.MESSAGE_RECEIVED".equals(intent.getAction())) {
            XLog.tag(TAG).d("接受到推送下来的自定义消息");
            receivingMessage(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_RECEIVED".equals(intent.getAction())) {
            XLog.tag(TAG).d("接受到推送下来的通知");
            receivingNotification(context, bundle);
        } else if ("cn.jpush.android.intent.NOTIFICATION_OPENED".equals(intent.getAction())) {
            XLog.tag(TAG).d("用户点击打开了通知");
            openNotification(context, bundle);
        } else {
            XLog.tag(TAG).d("Unhandled intent - " + intent.getAction());
        }
    }

    /**
     * 处理接收消息
     *
     * @param context 上下文
     * @param bundle  推送附带数据
     */
    private void receivingMessage(Context context, Bundle bundle) {
        // The extra is a JSON string, and msgType is read from it through JsonUtils.
        String extraStr = bundle.getString("cn.jpush.android.EXTRA");
        String msgType = JsonUtils.toString(extraStr, "msgType");
        // A switch on a String throws NullPointerException if the value is null, so this fails
        // whenever JsonUtils.toString returns null.
        switch (msgType) {
            case "3":
        }
    }

    /**
     * 接收到消息通知后处理
     *
     * @param context 上下文
     * @param bundle  推送附带数据
     */
    private void receivingNotification(Context context, Bundle bundle) {
        String msgId = bundle.getString("cn.jpush.android.MSG_ID");
        XLog.tag(TAG).d(" id:" + msgId);
        String title = bundle.getString("cn.jpush.android.NOTIFICATION_CONTENT_TITLE");
        XLog.tag(TAG).d("title: " + title);
        String message = bundle.getString("cn.jpush.android.ALERT");
        XLog.tag(TAG).d("message: " + message);
        // This is the device's current time in milliseconds when the broadcast is handled, not a
        // timestamp from the push itself.
        String time = System.currentTimeMillis() + "";
        XLog.tag(TAG).d("time: " + time);
        String extraMessage = bundle.getString("cn.jpush.android.EXTRA");
    }

    /**
     * 用户点击通知栏消息后处理
     *
     * @param context 上下文
     * @param bundle  推送附带数据
     */
    private void openNotification(Context context, Bundle bundle) {
        Intent intent = new Intent(context, MainActivity.class);
        // A receiver's context is not an activity, so Android requires NEW_TASK to start an
        // activity from it.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

}
