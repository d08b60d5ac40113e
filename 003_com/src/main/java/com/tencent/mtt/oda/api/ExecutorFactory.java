package com.tencent.mtt.oda.api;

import java.util.concurrent.Executor;

/** Gives the drawing reader the executor it runs background work on. */
public interface ExecutorFactory {
    Executor createExecutor(String name);
}
