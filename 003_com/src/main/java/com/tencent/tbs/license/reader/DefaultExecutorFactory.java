package com.tencent.tbs.license.reader;

import com.tencent.mtt.oda.api.ExecutorFactory;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

/** One background thread per executor, named after its user. */
public class DefaultExecutorFactory implements ExecutorFactory {
    @Override
    public Executor createExecutor(final String name) {
        return Executors.newSingleThreadExecutor(r -> new Thread(r, name));
    }
}
