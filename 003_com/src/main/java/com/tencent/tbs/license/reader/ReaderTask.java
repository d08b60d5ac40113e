package com.tencent.tbs.license.reader;

import com.tencent.mttreader.ReaderEngine;

/** A job of the text reader engine, run on its worker and reusable after clearTask. */
public interface ReaderTask {
    void setReader(ReaderEngine engine);

    void doTask();

    void cancel();

    void clearTask();
}
