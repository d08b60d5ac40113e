package com.tencent.mttreader;

/** Where the reader engine writes its trace. */
public interface ReaderLogger {
    void log(String tag, String msg);
}
