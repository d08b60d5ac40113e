package norravio.android.v2.util;

import android.util.Log;

import norravio.android.v2.Injector;

public class DebugLog {

    private static Boolean debugEnabled = Injector.isDebugEnabled();

    /**
     * 记录调试信息
     * @param tag 日志标签
     * @param message 消息内容
     */
    public static void logDebug(String tag, String message) {
        if (debugEnabled) {
            Log.d(tag, message);
        }
    }

    /**
     * 记录调试信息
     * @param tag 日志标签
     * @param message 调试消息
     * @param t 相关异常信息
     */
    public static void logDebugWithThrowable(String tag, String message, Throwable t) {
        if (debugEnabled) {
            Log.d(tag, message, t);
        }
    }

    /**
     * 错误日志记录
     * @param tag 日志标签
     * @param message 日志内容
     */
    public static void logError(String tag, String message) {
        if (debugEnabled) {
            Log.e(tag, message);
        }
    }

    /**
     * 记录错误日志
     * @param tag 标签
     * @param message 消息
     * @param t 相关异常信息
     */
    public static void logErrorWithThrowable(String tag, String message, Throwable t) {
        if (debugEnabled) {
            Log.e(tag, message, t);
        }
    }

    /**
     * 获取异常的堆栈信息，非调试模式下只返回异常消息
     * @param throwable 异常
     * @return 堆栈信息文本
     */
    public static String stackTraceOf(Throwable throwable) {
        if (debugEnabled) {
            return Log.getStackTraceString(throwable);
        }
        return throwable.getMessage();
    }
}
