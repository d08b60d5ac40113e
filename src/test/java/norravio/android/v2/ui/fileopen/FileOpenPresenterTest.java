/*
 * Checks what FileOpenPresenterImpl tells its view when the lookup of a file's local copy fails,
 * by calling onError on a FileSubscriber directly. The view is a reflective proxy that records
 * each call as its method name followed by its last argument. The scheduler provider runs both io
 * and ui work immediately.
 */
package norravio.android.v2.ui.fileopen;

import static org.junit.Assert.assertEquals;

import io.zalmedor.appchooser.util.schedulers.BaseSchedulerProvider;

import java.io.IOException;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.dao.NorravioFile;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import rx.Scheduler;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/** Opening a file: what the view is told once the file's local copy is looked up. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class FileOpenPresenterTest {
    private final List<String> calls = new ArrayList<>();
    /**
     * The handler reads a[a.length - 1], so each view method the presenter calls here must take at
     * least one argument; a no-argument call reaches the handler with a null array and throws.
     */
    private final FileOpenView view = (FileOpenView) Proxy.newProxyInstance(getClass().getClassLoader(),
            new Class<?>[]{FileOpenView.class}, (p, m, a) -> calls.add(m.getName() + " " + a[a.length - 1]));
    private final BaseSchedulerProvider now = new BaseSchedulerProvider() {
        @Override public Scheduler io() { return Schedulers.immediate(); }
        @Override public Scheduler ui() { return Schedulers.immediate(); }
    };

    @Test
    public void failedLoadShowsOpenFailure() {
        NorravioFile file = new NorravioFile(0, NorravioPath.fromNorravioPath("/docs/report.txt", null),
                NorravioTime.now(), 0, 0L, "", 1024, NorravioTime.now());
        FileOpenPresenterImpl presenter = new FileOpenPresenterImpl(view, new CompositeSubscription(), now);
        new FileSubscriber(presenter, file, true).onError(new IOException("offline"));
        assertEquals(List.of("showOpenFailure true"), calls);
    }
}
