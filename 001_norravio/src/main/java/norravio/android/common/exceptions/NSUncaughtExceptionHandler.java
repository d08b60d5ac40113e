/*
 * Records an uncaught exception as a crash report before handing it on. uncaughtException renders
 * the stack trace to text, wraps it with device and app details in a CrashReport, stores its JSON
 * under the uncaught_exception system property, and then forwards the throwable.
 */
package norravio.android.common.exceptions;

import android.os.Build;
import android.util.Log;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.io.Writer;
import java.text.DateFormat;
import java.util.Date;

import norravio.android.NorravioGlobalHelper;
import norravio.android.dao.SystemProperty;
import norravio.android.dao.SystemPropertyDAO;
import norravio.android.utils.LogUtils;

public class NSUncaughtExceptionHandler implements Thread.UncaughtExceptionHandler {
    private static final String TAG = NSUncaughtExceptionHandler.class.getName();

    /**
     * The handler installed before this one; null means there is no handler to forward to.
     */
    private Thread.UncaughtExceptionHandler defaultExceptionHandler_;

    public NSUncaughtExceptionHandler(Thread.UncaughtExceptionHandler defaultExceptionHandler) {
        defaultExceptionHandler_ = defaultExceptionHandler;
    }

    @Override
    public void uncaughtException(Thread thread, Throwable ex) {
        Writer result = new StringWriter();
        PrintWriter printWriter = new PrintWriter(result);
        ex.printStackTrace(printWriter);
        CrashReport info = new CrashReport(result.toString(),
                NorravioGlobalHelper.instance().getVersion(),
                Build.MODEL,
                Build.VERSION.RELEASE,
                DateFormat.getDateTimeInstance().format(new Date()),
                thread.getName());

        String json = info.toJSONString();
        SystemProperty pUncaughtException = new SystemProperty("uncaught_exception", json);
        // A failure while storing is only logged, so the crash still reaches the forwarding step
        // below.
        try {
            SystemPropertyDAO.replace(pUncaughtException);
            LogUtils.i(TAG, "Write crash report: "+json);
        } catch (Throwable e) {
            Log.e(TAG, "can not write the crash report");

        }

        // With no previous handler, the throwable is rethrown from inside this handler, wrapped in
        // a RuntimeException.
        if (defaultExceptionHandler_ == null) {
            throw new RuntimeException("rethrow exception", ex);
        } else {
            defaultExceptionHandler_.uncaughtException(thread, ex);
        }
    }
}
