/*
 * Starts three download fragments and ObjectLoaderFragment, each added without a view, on a
 * NorravioFile larger than the cache, so the work ends as RESULT_DISK_FULL without a request.
 * setUp makes AsyncTask work run inline on the test thread; idling the main looper then delivers
 * the result callback. Each file test checks the single reported result and that the fragment's
 * running or loading flag is cleared. The folder test instead queues its work without running it
 * and checks that cancelLoad stops it.
 */
package norravio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.delegate.DataManager.DownloadFileResult;

@RunWith(RobolectricTestRunner.class)
// These headless download fragments need no NorravioAppContext, whose start can't run here.
@Config(application = android.app.Application.class)
public class DownloadTaskFragmentsTest {
    private FragmentHostActivity host;
    /**
     * Each callback appends the result code; JUnit makes a new instance per test, so the list
     * starts empty.
     */
    private final List<Integer> results = new ArrayList<>();
    // larger than the cache here, so the download ends as RESULT_DISK_FULL without a request
    private final NorravioFile file = new NorravioFile(0, NorravioPath.fromNorravioPath("/docs/report.txt", null),
            NorravioTime.now(), 0, 0L, "", 1024, NorravioTime.now());

    @Before
    public void setUp() {
        host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
        // the download runs on the test's thread; its result is posted to the main looper
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    @Test
    public void objectLoaderIsNoLongerLoadingOnceTheFileLoadEnds() {
        ObjectLoaderFragment loader = new ObjectLoaderFragment();
        host.getSupportFragmentManager().beginTransaction().add(loader, "loader").commitNow();
        // A no-op progress callback, since only the final result is checked.
        loader.setOwner(percent -> { });
        loader.setLoadListener(result -> results.add(result.getResult()));
        loader.loadObject(file);
        ShadowLooper.idleMainLooper();
        // Exactly one result, the disk-full code, so the load ends once and without a request.
        assertEquals(List.of(DownloadFileResult.RESULT_DISK_FULL), results);
        assertFalse(loader.isLoading());
    }

    @Test
    public void objectLoaderCancelsAFolderLoadStillWaiting() {
        // the folder load is queued and has not run yet
        ShadowPausedAsyncTask.overrideExecutor(task -> { });
        ObjectLoaderFragment loader = new ObjectLoaderFragment();
        host.getSupportFragmentManager().beginTransaction().add(loader, "loader").commitNow();
        // A directory rather than a file, so the folder load is the one started.
        loader.loadObject(new NorravioDirectory(7, NorravioPath.fromNorravioPath("/docs", null), NorravioTime.now(),
                1, 0L, "", NorravioTime.now()));
        // cancelLoad reports true for the still-waiting load, and loading is cleared with it.
        assertTrue(loader.cancelLoad());
        assertFalse(loader.isLoading());
    }

    @Test
    public void taskFragmentIsNoLongerRunningOnceTheFileDownloadEnds() {
        TaskFragment task = new TaskFragment();
        host.getSupportFragmentManager().beginTransaction().add(task, "task").commitNow();
        task.setProgressListener(percent -> { });
        task.setResultCallback(result -> results.add(result.getResult()));
        // Same flow as the loader: result through the callback after idling, then isRunning false.
        task.start(file);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(DownloadFileResult.RESULT_DISK_FULL), results);
        assertFalse(task.isRunning());
    }

    @Test
    public void downloadFragmentIsNoLongerRunningOnceTheFileDownloadEnds() {
        DownloadFileAsyncTaskFragment download = new DownloadFileAsyncTaskFragment();
        host.getSupportFragmentManager().beginTransaction().add(download, "download").commitNow();
        download.setOnProgressUpdateLintener(percent -> { });
        download.setOnDownloadFileCompletedListener(result -> results.add(result.getResult()));
        // Same check again for DownloadFileAsyncTaskFragment's own listener setters.
        download.start(file);
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(DownloadFileResult.RESULT_DISK_FULL), results);
        assertFalse(download.isRunning());
    }
}
