/*
 * Hands out the shared scheduler provider and a repository of stored app choices. Each repository
 * call builds a new object over the same preferences file, so callers share the stored choices but
 * not an instance.
 */
package io.zalmedor.appchooser;

import android.content.Context;

import io.zalmedor.appchooser.data.ActivityInfosRepository;
import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;
import io.zalmedor.appchooser.util.schedulers.SchedulerProvider;

public final class Injection {

    private Injection() {
    }

    public static BaseSchedulerProvider provideSchedulerProvider() {
        return SchedulerProvider.getInstance();
    }

    public static ActivityInfosRepository provideActivityInfosRepository(Context context) {
        return new ActivityInfosRepository(context);
    }
}
