/*
 * Creates threads named by a decoded prefix plus a counter from 1. AtomicInteger keeps the numbers
 * unique across concurrent calls.
 */
package norravio.android.utils;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

import norravio.android.service.ServiceConstants;

class NamedThreadFactory implements ThreadFactory {
    private final AtomicInteger counter = new AtomicInteger(1);

    @Override
    public Thread newThread(Runnable r) {
        return new Thread(r, ServiceConstants.decodeString("") + String.valueOf(counter.getAndIncrement()));
    }
}
