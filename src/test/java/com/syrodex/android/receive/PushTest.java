/*
 * Sends the broadcasts the push SDK would send, with the app's package as category and target
 * package so the manifest's JPushReceiver receives them. Each test then compares the lines that
 * receiver logs under its own tag. An opened-notification broadcast must also start MainActivity
 * in a new task. The second test resolves PushService through the package manager and runs it
 * through create and start.
 */
package com.syrodex.android.receive;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.os.Looper;

import com.syrodex.android.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

/** Job 14: JPush's broadcasts reach JPushReceiver through the manifest (an opened one brings up MainActivity); PushService starts. */
@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Sends a JPush broadcast as the push SDK does and returns what the receiver logged. */
    private List<String> push(String action) {
        // The extras carry a message id, a title, an alert text and a JSON extra, which the
        // receiver reads.
        Intent intent = new Intent("cn.jpush.android.intent." + action).addCategory(app.getPackageName())
                .setPackage(app.getPackageName())
                .putExtra("cn.jpush.android.MSG_ID", "m1")
                .putExtra("cn.jpush.android.NOTIFICATION_CONTENT_TITLE", "News")
                .putExtra("cn.jpush.android.ALERT", "Hello")
                .putExtra("cn.jpush.android.EXTRA", "{\"msgType\":\"3\"}");
        // Clearing the log first means only this broadcast's lines are returned.
        ShadowLog.clear();
        app.sendBroadcast(intent);
        // Idling runs the receiver before its log is read.
        shadowOf(Looper.getMainLooper()).idle();
        List<String> logged = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("JPushReceiver")) {
            logged.add(item.msg);
        }
        return logged;
    }

    @Test
    public void receiverHandlesTheFourJPushActions() {
        assertEquals("[JPush 用户注册成功]", push("REGISTRATION").toString());
        assertEquals("[接受到推送下来的自定义消息]", push("MESSAGE_RECEIVED").toString());
        List<String> notification = push("NOTIFICATION_RECEIVED");
        // Only the first four lines are compared: the heading, then the id, title and message
        // taken from the extras.
        assertEquals("[接受到推送下来的通知,  id:m1, title: News, message: Hello]",
                notification.subList(0, 4).toString());
        assertEquals("[用户点击打开了通知]", push("NOTIFICATION_OPENED").toString());
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), opened.getComponent().getClassName());
        // A start from a receiver's context needs FLAG_ACTIVITY_NEW_TASK.
        assertTrue((opened.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
    }

    @Test
    public void pushServiceIsDeclaredAndStarts() {
        Intent intent = new Intent(app, PushService.class);
        // resolveService finds the service only when it is declared in the manifest.
        assertNotNull(app.getPackageManager().resolveService(intent, 0));
        Service service = Robolectric.buildService(PushService.class, intent).create().startCommand(0, 1).get();
        // The service allows no binding, so onBind returns null.
        assertNull(service.onBind(intent));
    }
}
