/*
 * Implements Logger by passing each level and each overload straight to the android.util.Log
 * method of the same name, with the same arguments. It returns whatever Log returns, which is the
 * number of bytes written.
 */
package net.quamebex.base.myview.photoview.log;

import android.util.Log;

/**
 * 默认日志实现，输出到android.util.Log
 */
public class LoggerDefault implements Logger {

    @Override
    public int d(String tag, String message) {
        // Every method follows this pattern, so adding a level only means forwarding it in the
        // same way.
        return Log.d(tag, message);
    }

    @Override
    public int d(String tag, String message, Throwable tr) {
        return Log.d(tag, message, tr);
    }

    @Override
    public int e(String tag, String message) {
        return Log.e(tag, message);
    }

    @Override
    public int e(String tag, String message, Throwable tr) {
        return Log.e(tag, message, tr);
    }

    @Override
    public int i(String tag, String message) {
        return Log.i(tag, message);
    }

    @Override
    public int i(String tag, String message, Throwable tr) {
        return Log.i(tag, message, tr);
    }

    @Override
    public int v(String tag, String message) {
        return Log.v(tag, message);
    }

    @Override
    public int v(String tag, String message, Throwable tr) {
        return Log.v(tag, message, tr);
    }

    @Override
    public int w(String tag, String message) {
        return Log.w(tag, message);
    }

    @Override
    public int w(String tag, String message, Throwable tr) {
        return Log.w(tag, message, tr);
    }
}
