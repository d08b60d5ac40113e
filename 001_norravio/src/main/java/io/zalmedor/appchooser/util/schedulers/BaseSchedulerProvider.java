package io.zalmedor.appchooser.util.schedulers;

import androidx.annotation.NonNull;

import rx.Scheduler;

/**
 * Gives the schedulers the presenters run their work on, so that tests can swap them.
 */
public interface BaseSchedulerProvider {
    @NonNull
    Scheduler io();

    @NonNull
    Scheduler ui();
}
