/*
 * Adds convenience names on top of LogUtils: each method forwards to an inherited LogUtils call,
 * picking the level by its name and the Throwable-taking form.
 */
package norravio.android.utils;

/**
 * The app's log under the name most callers use: LogUtils, with the Throwable forms and debug/log.
 */
public class Logger extends LogUtils {

    /**
     * Debug has no level of its own here: it logs at verbose, the same as verbose(tag, msg, e).
     */
    public static void debug(String tag, String msg, Throwable e) {
        verboseWithThrowable(tag, msg, e);
    }

    /**
     * Logs at info through the two-argument info inherited from LogUtils.
     */
    public static void log(String tag, String msg) {
        info(tag, msg);
    }

    public static void verbose(String tag, String msg, Throwable e) {
        verboseWithThrowable(tag, msg, e);
    }

    public static void error(String tag, String msg, Throwable e) {
        errorWithThrowable(tag, msg, e);
    }

    public static void error(Class<?> clz, String msg, Throwable e) {
        errorWithThrowable(clz, msg, e);
    }

    public static void warn(String tag, String msg, Throwable e) {
        warnWithThrowable(tag, msg, e);
    }

    public static void warn(Class<?> clz, String msg, Throwable e) {
        warnWithThrowable(clz, msg, e);
    }

    public static void info(String tag, String msg, Throwable e) {
        infoWithThrowable(tag, msg, e);
    }

    public static void info(Class<?> clz, String msg, Throwable e) {
        infoWithThrowable(clz, msg, e);
    }

    /**
     * Returns text built by the inherited stackTraceToString; nothing is logged here.
     */
    public static String getStackTrace(Throwable e) {
        return stackTraceToString(e);
    }
}
