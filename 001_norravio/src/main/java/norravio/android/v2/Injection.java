package norravio.android.v2;

import android.content.Context;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;
import norravio.android.v2.data.CountryCodeRepository;

/**
 * The repositories the screens get, under the name some screens use; RepositoryProvider builds them.
 */
public final class Injection {

    private Injection() {
    }

    public static CountryCodeRepository provideCountryCodesRepository(Context context) {
        return RepositoryProvider.getCountryCodeRepository(context);
    }

    public static BaseSchedulerProvider provideSchedulerProvider() {
        return RepositoryProvider.getSchedulerProvider();
    }
}
