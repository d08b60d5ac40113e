package com.tencent.tbs.license.reader;

/** An office reader failure carrying the ErrorCode to report. */
public class ExcelException extends Exception {
    public final ErrorCode code;

    public ExcelException(ErrorCode code, String message) {
        super(message);
        this.code = code;
    }

    public ErrorCode getCode() {
        return code;
    }

    /** A throwable as one line: its class and message, then where it was thrown. */
    public static String toMessage(Throwable t) {
        if (t == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(t.getClass().getSimpleName());
        if (t.getMessage() != null) {
            sb.append(": ").append(t.getMessage());
        }
        StackTraceElement[] st = t.getStackTrace();
        if (st.length > 0) {
            sb.append(" at ").append(st[0]);
        }
        return sb.toString();
    }
}
