package com.tencent.tbs.license.reader;

/** Takes over a file the reader cannot open itself (an OOXML file given to the ppt reader). */
public interface FallbackHandler {
    void onResult(int reason);

    default void onFallback(int reason) {
        onResult(reason);
    }
}
