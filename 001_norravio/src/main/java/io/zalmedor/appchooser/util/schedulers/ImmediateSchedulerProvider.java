package io.zalmedor.appchooser.util.schedulers;

import androidx.annotation.NonNull;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Runs all work at once on the calling thread.
 */
public class ImmediateSchedulerProvider implements BaseSchedulerProvider {
    @NonNull
    @Override
    public Scheduler io() {
        return Schedulers.immediate();
    }

    @NonNull
    @Override
    public Scheduler ui() {
        return Schedulers.immediate();
    }
}
