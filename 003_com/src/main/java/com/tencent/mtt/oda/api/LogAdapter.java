package com.tencent.mtt.oda.api;

/** Where the drawing reader writes its log; the host may hand in its own. */
public interface LogAdapter {
    void d(String tag, String message);

    void e(String tag, String message);

    void i(String tag, String message);

    void v(String tag, String message);

    void w(String tag, String message);
}
