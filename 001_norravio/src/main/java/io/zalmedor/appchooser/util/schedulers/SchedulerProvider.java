/*
 * A lazily created single provider, returned by Injection. io() gives RxJava's shared io pool and
 * ui() gives the Android main thread, so presenters can run work on one and observe results on the
 * other.
 */
package io.zalmedor.appchooser.util.schedulers;

import androidx.annotation.NonNull;

import rx.Scheduler;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Background work on the io pool, results on the main thread.
 */
public class SchedulerProvider implements BaseSchedulerProvider {
    private static SchedulerProvider instance;

    private SchedulerProvider() {
    }

    /**
     * Synchronized so that two threads calling at once cannot create two instances.
     */
    public static synchronized SchedulerProvider getInstance() {
        if (instance == null) {
            instance = new SchedulerProvider();
        }
        return instance;
    }

    @NonNull
    @Override
    public Scheduler io() {
        return Schedulers.io();
    }

    @NonNull
    @Override
    public Scheduler ui() {
        return AndroidSchedulers.mainThread();
    }
}
