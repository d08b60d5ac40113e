/*
 * Logs every pending EGL error for one operation, calling eglGetError until it returns
 * EGL_SUCCESS, and returns true when at least one error was logged.
 */
package com.tencent.tbs.license.reader;

import com.tencent.mtt.oda.reader.export.OdaSdkManager;

import javax.microedition.khronos.egl.EGL10;

public class EglErrorLogger
{
    public static boolean checkEglErrors(final String tag, final String op, final EGL10 egl)
    {
        boolean result = false;
        // The starting value is replaced by the loop test before the body first runs, and result
        // turns true only after an error has been logged.
        for (int eglError = 12288;
             (eglError = egl.eglGetError()) != EGL10.EGL_SUCCESS;
             result = true)
        {
            OdaSdkManager.getLogAdapter().e(tag, String.format("%s: EGL error: 0x%x", op, eglError));
        }

        return result;
    }
}
