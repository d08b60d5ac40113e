/*
 * Reads a bundled asset of country codes, one entry per line, and emits the whole list once as an
 * RxJava Observable. The reading happens on the scheduler provider's IO thread. One shared
 * instance serves the process.
 */
package norravio.android.v2.data.local;

import android.content.Context;
import android.content.res.AssetManager;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedList;
import java.util.List;

import norravio.android.utils.NetworkUtils;
import norravio.android.v2.data.CountryCode;
import norravio.android.v2.data.CountryCodeDataSource;
import norravio.android.v2.data.remote.api.RestoreHistoryFileInfo;

import org.apache.commons.io.IOUtils;

import rx.Observable;
import rx.Subscriber;

import static norravio.android.common.Preconditions2.checkNotNull;

public class CountryCodeLocalDataSource implements CountryCodeDataSource {
    /**
     * Created on the first getInstance call. That call's context and scheduler provider stay in
     * use; arguments to later calls are ignored.
     */
    private static CountryCodeLocalDataSource sInstance;

    private AssetManager          mAssetManager;
    private BaseSchedulerProvider mSchedulerProvider;

    public static CountryCodeLocalDataSource getInstance(Context context, BaseSchedulerProvider schedulerProvider) {
        if (sInstance == null) {
            sInstance = new CountryCodeLocalDataSource(context, schedulerProvider);
        }
        return sInstance;
    }

    private CountryCodeLocalDataSource(Context context, BaseSchedulerProvider schedulerProvider) {
        // Keeps only the AssetManager, not the Context itself.
        mAssetManager = checkNotNull(context).getAssets();
        mSchedulerProvider = checkNotNull(schedulerProvider);
    }

    @Override
    public Observable<List<CountryCode>> getCountryCodes() {
        // The body runs on each subscription, so every subscriber reopens and re-reads the asset.
        return Observable.create(new Observable.OnSubscribe<List<CountryCode>>() {
            @Override
            public void call(Subscriber<? super List<CountryCode>> subscriber) {
                BufferedReader br = null;
                try {
                    InputStream inputStream = mAssetManager.open(RestoreHistoryFileInfo.xorDecode(""));
                    br = new BufferedReader(new InputStreamReader(inputStream));
                    String line;
                    String[] s;
                    LinkedList<CountryCode> countryCodeLinkedList = new LinkedList<>();
                    while ((line = br.readLine()) != null) {
                        // Each line is split on a separator that NetworkUtils.decode returns. The
                        // second field is the CountryCode's first argument and the first field is
                        // its second. A line with fewer than two fields throws
                        // ArrayIndexOutOfBoundsException, which the IOException catch below does
                        // not handle.
                        s = line.split(NetworkUtils.decode(""));
                        countryCodeLinkedList.add(new CountryCode(s[1], s[0]));
                    }
                    // The list is emitted only after the whole file is read. An empty file emits
                    // an empty list.
                    subscriber.onNext(countryCodeLinkedList);
                    subscriber.onCompleted();
                } catch (IOException e) {
                    subscriber.onError(e);
                } finally {
                    // closeQuietly accepts null, which covers the case where open threw before br
                    // was assigned.
                    IOUtils.closeQuietly(br);
                }
            }
        }).subscribeOn(mSchedulerProvider.io());
    }
}
