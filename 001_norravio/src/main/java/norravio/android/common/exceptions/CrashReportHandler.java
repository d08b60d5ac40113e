/*
 * Records an uncaught exception and then passes it on to the handler given to the constructor. The
 * stack trace, app version, device model, OS release, a locale-formatted timestamp and the
 * thread's name go into a JSON report. The report is stored under the key "uncaught_exception"
 * through SystemPropertyDAO and logged. The handler from the constructor is then called with the
 * same thread and throwable.
 */
package norravio.android.common.exceptions;

import android.os.Build;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.text.DateFormat;
import java.util.Date;

import norravio.android.DatabaseManager;
import norravio.android.dao.Credentials;
import norravio.android.dao.SystemPropertyDAO;
import norravio.android.delegate.ObjectActionDispatcher;
import norravio.android.utils.Logger;
import norravio.android.v2.ui.contacts.EntityMapHolder;

public class CrashReportHandler implements Thread.UncaughtExceptionHandler {
    private static final String CLASS_TAG =
            "norravio.android.common.exceptions.k";
    /**
     * This handler receives each crash after it has been recorded. When it is null, the throwable
     * is thrown again, wrapped in a RuntimeException.
     */
    private Thread.UncaughtExceptionHandler defaultHandler;

    public CrashReportHandler(Thread.UncaughtExceptionHandler defaultHandler) {
        this.defaultHandler = defaultHandler;
    }

    @Override
    public void uncaughtException(Thread t,
                                  Throwable e) {
        // printStackTrace writes into the StringWriter, so the whole trace, including any causes,
        // ends up as one string.
        final StringWriter result = new StringWriter();
        final PrintWriter printWriter = new PrintWriter(result);
        e.printStackTrace(printWriter);

        CrashReport2 crashReport = new CrashReport2(result.toString(),
                                                    DatabaseManager.getInstance().getAppVersion(),
                                                    Build.MODEL,
                                                    Build.VERSION.RELEASE,
                                                    DateFormat.getDateTimeInstance().format(new Date()),
                                                    t.getName());

        String json = crashReport.toJson();

        Credentials saved_crash_report =
                new Credentials("uncaught_exception",
                                json);

        // Catching Throwable means a failure while saving or logging does not stop the hand-off to
        // the handler below.
        try {
            SystemPropertyDAO.save(saved_crash_report);
            Logger.info(CLASS_TAG, EntityMapHolder.decodeString("") + json);
        } catch (Throwable ignored) {
            Logger.error(CLASS_TAG, ObjectActionDispatcher.decode(""));
        }

        if (null == defaultHandler) {
            throw new RuntimeException(EntityMapHolder.decodeString(""), e);
        }
        defaultHandler.uncaughtException(t, e);
    }
}
