package com.tencent.tbs.license.reader;

/** A reader registered with ReaderRegistry: it is told to open its file for a session. */
public interface ReaderLifecycle {
    void openFile(String key, int session, String file);
}
