package com.tencent.tbs.license.reader;

/** An EGL set-up step failed; errorCode is what EglRenderer.initialize reports. */
public class EglException extends Exception {
    public final int errorCode;

    public EglException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }
}
