/*
 * Acts as a thread's uncaught-exception handler. It captures the stack trace and wraps it in a
 * CrashReport2 with the app version, device model, OS release, local time and thread name. It then
 * stores the JSON under a fixed property name, logs it, and passes the exception to the handler it
 * wraps.
 */
package norravio.android.common.exceptions;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;

import norravio.android.dao.AccountCredentials;
import norravio.android.dao.SystemPropertyDao;
import norravio.android.delegate.AbstractFileTask;
import norravio.android.model.json.InboxCollectDirectory;
import norravio.android.utils.LogUtils;
import norravio.android.AppPreferences;

public class UncaughtExceptionReporter implements Thread.UncaughtExceptionHandler {
    private static final String TAG = "";
    private Thread.UncaughtExceptionHandler defaultHandler;

    /**
     * The wrapped handler may be null; uncaughtException then throws instead of delegating.
     */
    public UncaughtExceptionReporter(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        StringWriter sw = new StringWriter();
        // Writes the full trace, causes included, into an in-memory buffer.
        ex.printStackTrace(new PrintWriter(sw));
        String report = new CrashReport2(sw.toString(),
                AppPreferences.getInstance().getVersionName(),
                Build.MODEL,
                Build.VERSION.RELEASE,
                DateFormat.getDateTimeInstance().format(new Date()),
                thread.getName()).toJson();
        // Uses the same property name for every crash.
        AccountCredentials crash = new AccountCredentials("uncaught_exception", report);

        // Catches Throwable so a failed save or log cannot stop the delegation below.
        try {
            SystemPropertyDao.saveProperty(crash);
            LogUtils.info(TAG, AbstractFileTask.decryptString("") + report);
        } catch (Throwable t) {
            LogUtils.error(TAG, InboxCollectDirectory.decryptString(""));
        }
        if (defaultHandler == null) {
            throw new RuntimeException(AbstractFileTask.decryptString(""), ex);
        }
        // Delegation comes last so the report is saved before the wrapped handler runs.
        defaultHandler.uncaughtException(thread, ex);
    }
}
