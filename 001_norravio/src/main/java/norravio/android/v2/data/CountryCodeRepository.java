/*
 * Process-wide singleton that serves country codes from a local source and keeps the first loaded
 * list in memory, returning it directly on later calls.
 */
package norravio.android.v2.data;

import java.util.List;

import rx.Observable;
import rx.functions.Func1;

public class CountryCodeRepository implements CountryCodeDataSource {

    private static CountryCodeRepository sInstance;
    private List<CountryCode> mCachedCountryCodes;
    private CountryCodeDataSource mLocalDataSource;

    private CountryCodeRepository(CountryCodeDataSource localDataSource) {
        mLocalDataSource = localDataSource;
    }

    /**
     * The argument is used only on the first call; later calls return the existing instance and
     * ignore whatever source they pass.
     */
    public static CountryCodeRepository getInstance(CountryCodeDataSource localDataSource) {
        if (sInstance == null) {
            sInstance = new CountryCodeRepository(localDataSource);
        }
        return sInstance;
    }

    @Override
    public Observable<List<CountryCode>> getCountryCodes() {
        if (mCachedCountryCodes != null) {
            return Observable.just(mCachedCountryCodes);
        }

        return mLocalDataSource.getCountryCodes()
                .map(new Func1<List<CountryCode>, List<CountryCode>>() {
                    @Override
                    public List<CountryCode> call(List<CountryCode> countryCodes) {
                        // The list is stored as a side effect of the map, so the cache fills only
                        // when a subscriber receives an emission; until then each call goes back
                        // to the local source.
                        return mCachedCountryCodes = countryCodes;
                    }
                });
    }
}
