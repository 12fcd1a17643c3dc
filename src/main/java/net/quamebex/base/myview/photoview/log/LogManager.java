/*
 * Holds one process-wide Logger, starting as a LoggerDefault, that setLogger replaces and
 * getLogger hands back to every caller.
 */
package net.quamebex.base.myview.photoview.log;

/**
 * Log管理类
 */
public final class LogManager {

    /** 日志实现类对象 */
    private static Logger logger = new LoggerDefault();

    /**
     * 设置日志实现对象.
     * @param loggerImpl 日志实现类对象
     */
    public static void setLogger(Logger loggerImpl){
        logger = loggerImpl;
    }

    /**
     * 获取日志实现对象.
     */
    public static Logger getLogger(){
        return logger;
    }

}
