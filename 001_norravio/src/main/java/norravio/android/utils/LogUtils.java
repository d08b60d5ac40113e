/*
 * Routes log messages to XLog at the verbose, info, warn and error levels. XLog gets no separate
 * tag, so the tag is folded into the message text as @TAG@tag@TAG@msg. The Class overloads use the
 * class's simple name as the tag: each writes its entry and then also calls the matching
 * String-tag overload with that name. The short names and the debug variants forward to the level
 * methods, with debug, d and v all ending at verbose. Each XLog call swallows
 * IllegalStateException, so logging before XLog is set up does not throw.
 */
package norravio.android.utils;

import android.util.Log;

import com.elvishew.xlog.XLog;

public class LogUtils {
    /**
     * The simple name is taken before delegating, so a null class throws NullPointerException even
     * though nothing is logged.
     */
    public static void logNoopForClass(Class<?> clz, String msg) {
        logNoop(clz.getSimpleName(), msg);
    }
    /**
     * Empty body: every logNoop variant discards its arguments, so call sites can keep log
     * statements that produce no output.
     */
    public static void logNoop(String tag, String msg) {
    }
    public static void logNoopForClassWithThrowable(Class<?> clz, String msg, Throwable e) {
        logNoopWithThrowable(clz.getSimpleName(), msg, e);
    }
    public static void logNoopWithThrowable(String tag, String msg, Throwable e) {
    }
    public static void verbose(String tag, String msg) {
        try {
            // insert(0, ...) on the empty builder acts as an append, so tag Main and msg hi give
            // the line @TAG@Main@TAG@hi. The catch drops the message when XLog throws
            // IllegalStateException, which it does before it is initialized.
            XLog.v(new StringBuilder().insert(0, "@TAG@").append(tag).append("@TAG@").append(msg).toString());
        } catch (IllegalStateException ignore) {
        }
    }
    public static void verbose(Class<?> clz, String msg) {
        try {
            XLog.v(new StringBuilder().insert(0, "@TAG@").append(clz.getSimpleName()).append("@TAG@").append(msg).toString());
        } catch (IllegalStateException ignore) {
        }
        // This runs after the direct XLog call above, so one call to this overload reaches XLog
        // twice with the same text.
        verbose(clz.getSimpleName(), msg);
    }
    public static void verboseWithThrowable(String tag, String msg, Throwable e) {
        try {
            XLog.v(new StringBuilder().insert(0, "@TAG@").append(tag).append("@TAG@").append(msg).toString(), e);
        } catch (IllegalStateException ignore) {
        }
    }
    public static void verboseWithThrowable(Class<?> clz, String msg, Throwable e) {
        try {
            XLog.v(new StringBuilder().insert(0, "@TAG@").append(clz.getSimpleName()).append("@TAG@").append(msg).toString(), e);
        } catch (IllegalStateException ignore) {
        }
        verboseWithThrowable(clz.getSimpleName(), msg, e);
    }
    public static void error(String tag, String msg) {
        try {
            XLog.e(new StringBuilder().insert(0, "@TAG@").append(tag).append("@TAG@").append(msg).toString());
        } catch (IllegalStateException ignore) {
        }
    }
    public static void error(Class<?> clz, String msg) {
        try {
            XLog.e(new StringBuilder().insert(0, "@TAG@").append(clz.getSimpleName()).append("@TAG@").append(msg).toString());
        } catch (IllegalStateException ignore) {
        }
        error(clz.getSimpleName(), msg);
    }
    public static void errorWithThrowable(String tag, String msg, Throwable e) {
        try {
            XLog.e(new StringBuilder().insert(0, "@TAG@").append(tag).append("@TAG@").append(msg).toString(), e);
        } catch (IllegalStateException ignore) {
        }
    }
    public static void errorWithThrowable(Class<?> clz, String msg, Throwable e) {
        try {
            XLog.e(new StringBuilder().insert(0, "@TAG@").append(clz.getSimpleName()).append("@TAG@").append(msg).toString(), e);
        } catch (IllegalStateException ignore) {
        }
        errorWithThrowable(clz.getSimpleName(), msg, e);
    }
    public static void warn(String tag, String msg) {
        try {
            XLog.w(new StringBuilder().insert(0, "@TAG@").append(tag).append("@TAG@").append(msg).toString());
        } catch (IllegalStateException ignore) {
        }
    }
    public static void warn(Class<?> clz, String msg) {
        try {
            XLog.w(new StringBuilder().insert(0, "@TAG@").append(clz.getSimpleName()).append("@TAG@").append(msg).toString());
        } catch (IllegalStateException ignore) {
        }
        warn(clz.getSimpleName(), msg);
    }
    public static void warnWithThrowable(String msg, Throwable e) {
        try {
            XLog.w(msg, e);
        } catch (IllegalStateException ignore) {
        }
    }
    public static void warnWithThrowable(String tag, String msg, Throwable e) {
        try {
            XLog.w(new StringBuilder().insert(0, "@TAG@").append(tag).append("@TAG@").append(msg).toString(), e);
        } catch (IllegalStateException ignore) {
        }
    }
    public static void warnWithThrowable(Class<?> clz, String msg, Throwable e) {
        try {
            XLog.w(new StringBuilder().insert(0, "@TAG@").append(clz.getSimpleName()).append("@TAG@").append(msg).toString(), e);
        } catch (IllegalStateException ignore) {
        }
        warnWithThrowable(clz.getSimpleName(), msg, e);
    }
    public static void info(String tag, String msg) {
        try {
            XLog.i(new StringBuilder().insert(0, "@TAG@").append(tag).append("@TAG@").append(msg).toString());
        } catch (IllegalStateException ignore) {
        }
    }
    public static void info(Class<?> clz, String msg) {
        try {
            XLog.i(new StringBuilder().insert(0, "@TAG@").append(clz.getSimpleName()).append("@TAG@").append(msg).toString());
        } catch (IllegalStateException ignore) {
        }
        info(clz.getSimpleName(), msg);
    }
    public static void infoWithThrowable(String tag, String msg, Throwable e) {
        try {
            XLog.i(new StringBuilder().insert(0, "@TAG@").append(tag).append("@TAG@").append(msg).toString(), e);
        } catch (IllegalStateException ignore) {
        }
    }
    public static void infoWithThrowable(Class<?> clz, String msg, Throwable e) {
        try {
            XLog.i(new StringBuilder().insert(0, "@TAG@").append(clz.getSimpleName()).append("@TAG@").append(msg).toString(), e);
        } catch (IllegalStateException ignore) {
        }
        infoWithThrowable(clz.getSimpleName(), msg, e);
    }
    /**
     * No XLog debug level is used here: debug and d forward to verbose.
     */
    public static void debug(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void debug(Class<?> clz, String msg) {
        verbose(clz, msg);
    }

    public static void v(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void d(String tag, String msg) {
        verbose(tag, msg);
    }

    public static void v(String tag, String msg, Throwable e) {
        verboseWithThrowable(tag, msg, e);
    }

    public static void d(String tag, String msg, Throwable e) {
        verboseWithThrowable(tag, msg, e);
    }

    public static void i(String tag, String msg, Throwable e) {
        infoWithThrowable(tag, msg, e);
    }

    public static void i(String tag, String msg) {
        info(tag, msg);
    }

    public static void w(String tag, String msg) {
        warn(tag, msg);
    }

    public static void w(String tag, String msg, Throwable e) {
        warnWithThrowable(tag, msg, e);
    }

    public static void e(String tag, String msg) {
        error(tag, msg);
    }

    public static void e(String tag, String msg, Throwable e) {
        errorWithThrowable(tag, msg, e);
    }

    /**
     * Delegates to android.util.Log, which returns an empty string for a null throwable rather
     * than throwing.
     */
    public static String stackTraceToString(Throwable e) {
        return Log.getStackTraceString(e);
    }

    // Decodes a string scrambled with two alternating XOR keys, working from the end
    public static String unscramble(Object obj) {
        // The cast throws ClassCastException for a non-String argument, and a null argument throws
        // NullPointerException at length().
        String prefix = (String) obj;
        char[] ca = new char[prefix.length()];
        int i = ca.length - 1;
        while (i >= 0) {
            char c = prefix.charAt(i);
            int i2 = i - 1;
            // The last char is XORed with 0x48 and the one before it with 0x35, stepping back two
            // at a time. For length 3, indexes 2 and 0 use 0x48 and index 1 uses 0x35.
            ca[i] = (char) (c ^ 0x48);
            // With an odd length the loop ends here after index 0. With an even length, i drops to
            // -1 and the while test ends the loop.
            if (i2 < 0) {
                break;
            }
            ca[i2] = (char) (prefix.charAt(i2) ^ 0x35);
            i = i2 - 1;
        }
        return new String(ca);
    }

    /** Hidden-string helper: hands its argument back unchanged. */
    public static String format(Object s) {
        // This is only a cast: a non-String argument throws ClassCastException, and null comes
        // back as null.
        return (String) s;
    }
}
