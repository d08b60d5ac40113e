/*
 * Exercises FileInfosPresenter with a FileInfosFragment subclass that logs setRefreshing and
 * showError calls into a shared list. Its scheduler provider runs both io and ui work immediately
 * on the calling thread. One test builds a repository over reflective proxies to check that
 * unsubscribe cuts off a load that never ends. The other two call onError on the subscribers
 * directly and check the order in which the view hears about the failure.
 */
package norravio.android.v2.ui.fileinfos;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import norravio.android.v2.data.PropertiesDataSource;
import norravio.android.v2.data.PubObjectsDataSource;
import norravio.android.v2.data.PubObjectsRepository;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Observable;
import rx.Scheduler;
import rx.schedulers.Schedulers;

/** The folder list's presenter and its subscribers, on a view that records what it is told. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class FileInfosPresenterTest {
    /**
     * Shared by the view overrides; JUnit makes a fresh instance of this class for each test, so
     * the list starts empty every time.
     */
    private final List<String> calls = new ArrayList<>();
    private final FileInfosFragment view = new FileInfosFragment() {
        @Override public void setRefreshing(boolean z) { calls.add("refreshing " + z); }
        @Override public void showError(Throwable th) { calls.add("error " + th.getMessage()); }
    };
    private final BaseSchedulerProvider now = new BaseSchedulerProvider() {
        @Override public Scheduler io() { return Schedulers.immediate(); }
        @Override public Scheduler ui() { return Schedulers.immediate(); }
    };

    /**
     * Every test passes null for the two middle arguments; the failure tests pass a null
     * repository as well.
     */
    private FileInfosPresenter presenter(PubObjectsRepository repository) {
        return new FileInfosPresenter(view, now, null, null, repository);
    }

    @Test
    public void unsubscribeStopsWorkStillRunning() {
        boolean[] stopped = {false};
        // Every remote method returns an Observable that never emits or completes, so the load is
        // still running at unsubscribe; doOnUnsubscribe sets the flag once the subscription is
        // cut.
        PubObjectsDataSource remote = (PubObjectsDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PubObjectsDataSource.class}, (p, m, a) -> Observable.never().doOnUnsubscribe(() -> stopped[0] = true));
        PropertiesDataSource properties = (PropertiesDataSource) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{PropertiesDataSource.class}, (p, m, a) -> null);
        FileInfosPresenter presenter = presenter(PubObjectsRepository.create(remote, properties));
        presenter.showMetaData(null, null);
        presenter.unsubscribe();
        assertTrue(stopped[0]);
    }

    @Test
    public void failedLoadEndsRefreshingAndShowsError() {
        new FileInfoSubscriber(presenter(null), false, true).onError(new RuntimeException("offline"));
        assertEquals(Arrays.asList("refreshing false", "error offline"), calls);
    }

    @Test
    public void failedListingEndsRefreshingAndShowsError() {
        new FileListSubscriber(presenter(null), true).onError(new RuntimeException("offline"));
        assertEquals(Arrays.asList("refreshing false", "error offline"), calls);
    }
}
