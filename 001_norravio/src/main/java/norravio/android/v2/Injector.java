/*
 * Static accessors that forward to RepositoryProvider for the schedulers, the server API and the
 * pub-objects repository, plus a debug-log flag read from BuildConfig. Nothing is cached here, so
 * each call returns whatever RepositoryProvider returns at that moment.
 */
package norravio.android.v2;

import android.content.Context;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import norravio.android.v2.data.PubObjectsRepository;
import norravio.android.v2.data.remote.api.NorravioApi;

/**
 * Hands the screens the app's schedulers, server API and repositories.
 */
public final class Injector {
    private Injector() {
    }

    /** Debug logging is on in debug builds. */
    public static boolean isDebugEnabled() {
        return norravio.android.BuildConfig.DEBUG_LOG;
    }

    public static BaseSchedulerProvider provideSchedulerProvider() {
        return RepositoryProvider.getSchedulerProvider();
    }

    public static NorravioApi provideApi() {
        return RepositoryProvider.createNorravioApi();
    }

    /**
     * The context goes to RepositoryProvider unchanged; what is kept of it is decided there.
     */
    public static PubObjectsRepository providePubObjectsRepository(Context context) {
        return RepositoryProvider.createPubObjectsRepository(context);
    }
}
