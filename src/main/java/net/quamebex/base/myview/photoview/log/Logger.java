package net.quamebex.base.myview.photoview.log;

/**
 * 日志接口类.
 */
public interface Logger {

    /**
     * 输出调试日志
     * @param tag 日志TAG
     * @param message 日志内容
     * @return 结果
     */
    int d(String tag, String message);

    /**
     * 输出调试日志.
     * @param tag 日志TAG
     * @param message 日志内容
     * @param tr 异常
     * @return 结果
     */
    int d(String tag,String message, Throwable tr);

    /**
     * 输出错误日志
     * @param tag 日志TAG
     * @param message 日志内容
     * @return 结果
     */
    int e(String tag, String message);

    /**
     * 输出错误日志.
     * @param tag 日志TAG
     * @param message 日志内容
     * @param tr 异常
     * @return 结果
     */
    int e(String tag,String message, Throwable tr);

    /**
     * 输出普通日志
     * @param tag 日志TAG
     * @param message 日志内容
     * @return 结果
     */
    int i(String tag, String message);

    /**
     * 输出普通日志.
     * @param tag 日志TAG
     * @param message 日志内容
     * @param tr 异常
     * @return 结果
     */
    int i(String tag,String message, Throwable tr);

    /**
     * 输出详细日志
     * @param tag 日志TAG
     * @param message 日志内容
     * @return 结果
     */
    int v(String tag, String message);

    /**
     * 输出详细日志.
     * @param tag 日志TAG
     * @param message 日志内容
     * @param tr 异常
     * @return 结果
     */
    int v(String tag,String message, Throwable tr);

    /**
     * 输出警告日志
     * @param tag 日志TAG
     * @param message 日志内容
     * @return 结果
     */
    int w(String tag, String message);

    /**
     * 输出警告日志.
     * @param tag 日志TAG
     * @param message 日志内容
     * @param tr 异常
     * @return 结果
     */
    int w(String tag,String message, Throwable tr);

}
