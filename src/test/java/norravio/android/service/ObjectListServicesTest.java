/*
 * Drives two services the object list starts and checks the answer that reaches the list's
 * receivers. Each test builds the receiver as the list does, calls the service's static starter,
 * and takes the recorded intent. It then builds the service and calls onHandleIntent directly on
 * the test thread. Idling the main looper afterwards delivers the service's broadcast. The first
 * test expects exactly one folder callback for "/docs". The second writes a non-JSON file without
 * an extension and expects the invalid-bookmark toast.
 */
package norravio.android.service;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.dao.NorravioDirectory;
import norravio.android.dao.NorravioFile;
import norravio.android.receiver.BookmarkReceiver;
import norravio.android.receiver.BookmarkReceiverBuilder;
import norravio.android.receiver.BookmarkResultHandler;
import norravio.android.receiver.ExplorerReceiver;
import norravio.android.receiver.ExplorerReceiverFactory;
import norravio.android.receiver.FileReceiverHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

/** The services the object list starts, answering through the receivers the list registers. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class ObjectListServicesTest {

    /**
     * JUnit makes a new test instance for each test method, so each test gets a fresh activity
     * that setup() has taken through create, start and resume.
     */
    private final FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();

    /** The intent the starter sent to the service. */
    private Intent startedIntent(Class<?> type) {
        // This takes the oldest start request not yet taken from the activity's shadow. Each test
        // calls it once, right after its starter.
        Intent intent = shadowOf(activity).getNextStartedService();
        // Checking the component's class name makes a starter that addressed another service fail
        // here, not later with a confusing result.
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return intent;
    }

    @Test
    public void openingAFolderReachesTheListsFolderCallback() {
        // as NorravioObjectListActivity.registerReceivers joins it
        ExplorerReceiver receiver = new ExplorerReceiverFactory().createReceiver(activity);
        List<String> calls = new ArrayList<>();
        // Every file callback records the same "file" entry, so a wrong callback shows up in the
        // list comparison below.
        receiver.setListener(new FileReceiverHandler(activity) {
            // The entry carries the directory's path, so the assertion also checks that the right
            // directory came back through the broadcast.
            public void onDirectoryOpened(NorravioDirectory dir) { calls.add("folder " + dir.getPath().getNorravioPath()); }
            public void onFileSelected(NorravioFile file) { calls.add("file"); }
            public void onFileOpened(NorravioFile file) { calls.add("file"); }
            public void onFileRemoved(NorravioFile file) { calls.add("file"); }
            public void onFileError(NorravioFile file) { calls.add("file"); }
        });

        NorravioPath docs = NorravioPath.fromNorravioPath("/docs", null);
        ExplorerService.startOpenObject(activity,
                new NorravioDirectory(7, docs, NorravioTime.now(), 1, 0L, "", NorravioTime.now()));
        Intent intent = startedIntent(ExplorerService.class);
        // run as the service's worker thread would; its broadcast is then delivered
        Robolectric.buildIntentService(ExplorerService.class, intent).create().get().onHandleIntent(intent);
        // Idling the main looper delivers the broadcast the service sent, which calls the listener
        // set above.
        shadowOf(Looper.getMainLooper()).idle();

        // A one-element list fails if any file callback also fired or the folder arrived twice.
        assertEquals(List.of("folder /docs"), calls);
    }

    @Test
    public void aBookmarkFileThatIsNotJsonIsToldInvalid() throws IOException {
        // as NorravioObjectListActivity.registerReceivers builds it
        BookmarkReceiver receiver = new BookmarkReceiverBuilder()
                .withAddBookmark().withOpenBookmarkFolder().withOpenSandboxLink().withOpenObjectLink()
                .withObjectNotFound().withSandboxNotFound().withFileNotFound().withParseJsonFailed()
                .withUnknownError()
                .build(activity);
        // The empty anonymous subclass keeps the handler's own behaviour, which is what shows the
        // toast checked at the end.
        receiver.setListener(new BookmarkResultHandler(activity) {});

        // The file sits in the activity's cache directory and its name has no extension.
        File link = new File(activity.getCacheDir(), "Reports");
        // try-with-resources closes the writer, so the text is flushed to disk before the service
        // reads the file.
        try (FileWriter out = new FileWriter(link)) {
            out.write("not a bookmark");
        }
        // as FileOpenHelper.openWithViewer hands on a file without extension
        BookmarkService.startOpenLnk(activity, link.getAbsolutePath());
        Intent intent = startedIntent(BookmarkService.class);
        // As with the explorer service, create() comes first and the intent is then handled
        // synchronously on the test thread.
        Robolectric.buildIntentService(BookmarkService.class, intent).create().get().onHandleIntent(intent);
        shadowOf(Looper.getMainLooper()).idle();

        // ShadowToast records shown toasts, so the latest text must be exactly the app's
        // invalid_bookmark string.
        assertEquals(activity.getString(R.string.invalid_bookmark), ShadowToast.getTextOfLatestToast());
    }
}
