package norravio.android.v2.ui.fileopen;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import io.zalmedor.appchooser.Injection;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioFileBuilder;
import norravio.android.v2.util.AppSetup;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.subscriptions.CompositeSubscription;

@RunWith(RobolectricTestRunner.class)
// The job needs only the app's first start step (AppSetup), not NorravioAppContext.
@Config(application = Application.class)
public class FileOpenPresenterImplTest {

    @Before
    public void startApp() {
        AppSetup.init(RuntimeEnvironment.getApplication());
    }

    /** Writes down what the presenter asks the screen to show. */
    private static final class RecordingView implements FileOpenView {
        final List<String> shown = new ArrayList<>();

        @Override public void showDirectory(NorravioDirectory d) { shown.add("directory " + d.getPath().getNorravioPath()); }
        @Override public void showImage(NorravioFile f) { shown.add("image"); }
        @Override public void showNoViewer(NorravioFile f) { shown.add("no viewer " + f.getPath().getDisplayName()); }
        @Override public void showDownloadPrompt(NorravioFile f) { shown.add("download prompt"); }
        @Override public void showLocalFile(NorravioFile f, File file) { shown.add("local file"); }
        @Override public void showLocalFileWithRecord(NorravioFile f, File file, boolean openInPlace) { shown.add("local file"); }
        @Override public void showOpenFailure(NorravioFile file, boolean openInPlace) { shown.add("failure"); }
    }

    private static NSSandbox library(NSSandbox.Permission permission) {
        return new NSSandbox("Drop box", 21L, 1L, "alice@example.com", permission, false, false, false, "", true, null);
    }

    private final RecordingView view = new RecordingView();
    private final FileOpenPresenterImpl presenter = new FileOpenPresenterImpl(view, new CompositeSubscription(),
            Injection.provideSchedulerProvider());

    @Test
    public void folderIsShownAsAFolder() {
        NorravioPath path = NorravioPath.fromNorravioPath("/reports", library(NSSandbox.Permission.READ_WRITE));
        presenter.openObject(new NorravioDirectory(3L, path, new NorravioTime(0L), 1L, 1L, "", new NorravioTime(0L)));

        assertEquals("directory /reports", view.shown.get(0));
    }

    @Test
    public void fileOfAWriteOnlyLibraryIsNotOpened() {
        NorravioPath path = NorravioPath.fromNorravioPath("/secret.pdf", library(NSSandbox.Permission.WRITE_ONLY));
        presenter.openObject(new NorravioFileBuilder(path, new NorravioTime(0L), 0L, 10L, 1L,
                new NorravioTime(0L)).createFile());

        assertEquals(1, view.shown.size());
        assertEquals("no viewer secret.pdf", view.shown.get(0));
    }
}
