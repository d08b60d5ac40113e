/*
 * Static pass-throughs to RepositoryProvider under other names. apiService and provideNorravioApi
 * both return what createNorravioApi gives, so they can be used in place of each other. The
 * scheduler provider and the push repository also come straight from RepositoryProvider. The class
 * holds no state.
 */
package norravio.android.v2;

import norravio.android.v2.data.PushRepository;
import norravio.android.v2.data.remote.api.NorravioApi;
import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

/**
 * The server API and the repositories under the names some screens use; RepositoryProvider builds them.
 */
public final class ApiServiceProvider {

    /**
     * Private, so the class only serves its static methods.
     */
    private ApiServiceProvider() {
    }

    public static NorravioApi apiService() {
        return RepositoryProvider.createNorravioApi();
    }

    public static NorravioApi provideNorravioApi() {
        return RepositoryProvider.createNorravioApi();
    }

    public static BaseSchedulerProvider provideSchedulerProvider() {
        return RepositoryProvider.getSchedulerProvider();
    }

    public static PushRepository getPushRepository() {
        return RepositoryProvider.createPushRepository();
    }
}
