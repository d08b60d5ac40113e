/*
 * Drives activities that move files between this app and others, running without the app's own
 * application class or database. saveAs starts SaveAsFileActivity from a plain host and answers
 * its document picker with a content URI backed by a test stream. It then idles the main looper
 * until the screen finishes, and the tests check what was written, the toast and the writing
 * thread. Other tests cover a share while signed out, a share with a pass code set, and a
 * notification tap while signed out.
 */
package norravio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteException;
import android.net.Uri;
import android.os.Looper;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.shadows.ShadowToast;

/** Files saved out to another app's place, files shared in while signed out, the notification's way in. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class FromOtherAppsTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * The token and pass code live on shared instances, so clearing them stops one test's sign-in
     * or pass code from reaching the next.
     */
    @After
    public void tearDown() {
        AppPreferences.getInstance().setToken(null);
        NorravioGlobalHelper.instance().setPassCode(null);
    }

    /** Saves notes.txt as the picker's answer, written to the given stream, and waits until the screen finishes. */
    private SaveAsFileActivity saveAs(OutputStream written) throws Exception {
        File source = new File(context.getFilesDir(), "notes.txt");
        Files.write(source.toPath(), "meeting at ten".getBytes(StandardCharsets.UTF_8));
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SaveAsFileActivity.start(host, source);
        // The activity is built from the intent that start() sent to the host, so it gets the
        // file's extras exactly as a real caller passes them.
        SaveAsFileActivity saveAs = Robolectric.buildActivity(SaveAsFileActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        // The screen asks for a document picker on start; its request is answered below.
        ShadowActivity.IntentForResult picker = shadowOf(saveAs).getNextStartedActivityForResult();
        Uri chosen = Uri.parse("content://documents.example/notes.txt");
        // The stream is registered before the result is delivered, so that opening the chosen URI
        // during the copy reaches the test's stream.
        shadowOf(context.getContentResolver()).registerOutputStream(chosen, written);
        shadowOf(saveAs).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().setData(chosen));
        // Up to 50 rounds, about 1 s, ending as soon as the activity is finishing; on timeout the
        // later assertions fail.
        for (int i = 0; i < 50 && !saveAs.isFinishing(); i++) {
            Thread.sleep(20); // the copy hands its result back from a worker thread
            shadowOf(Looper.getMainLooper()).idle();
        }
        return saveAs;
    }

    @Test
    public void saveAsCopiesTheFileToThePlaceThePickerReturns() throws Exception {
        ByteArrayOutputStream written = new ByteArrayOutputStream();
        SaveAsFileActivity saveAs = saveAs(written);

        assertEquals("meeting at ten", written.toString("UTF-8"));
        assertEquals(context.getString(R.string.saved_successfully), ShadowToast.getTextOfLatestToast());
        assertTrue(saveAs.isFinishing());
    }

    @Test
    public void saveAsCopiesOffTheMainThread() throws Exception {
        // A one-element array lets the anonymous stream record the thread from inside write.
        Thread[] writer = new Thread[1];
        saveAs(new OutputStream() {
            @Override
            public void write(int b) {
                writer[0] = Thread.currentThread();
            }
        });

        // Not null proves at least one byte was written, and the writing thread must differ from
        // the main looper's.
        assertNotNull(writer[0]);
        assertNotEquals(Looper.getMainLooper().getThread(), writer[0]);
    }

    @Test
    public void fileSharedInWhileSignedOutAsksToSignInFirst() {
        // Provides an external storage dir for the share handler; no token is set in this test, so
        // the user counts as signed out.
        ShadowEnvironment.addExternalDir("sdcard");
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain")
                .setClass(context, SendToNorravioIndex.class);
        Robolectric.buildActivity(SendToNorravioIndex.class, share).setup();

        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(context.getString(R.string.you_have_not_login_to_norravio_please_login_and_retry),
                shadowOf(dialog).getMessage().toString());
    }

    @Test
    public void fileSharedInWithPasscodeIsNotReadBeforeThePasscode() throws Exception {
        File shared = new File(context.getFilesDir(), "notes.txt");
        Files.write(shared.toPath(), "meeting at ten".getBytes(StandardCharsets.UTF_8));
        AppPreferences.getInstance().setUserName("ann");
        AppPreferences.getInstance().setMachineName("phone");
        AppPreferences.getInstance().setToken("token");
        try {
            NorravioGlobalHelper.instance().init(context); // keeps the context, then stops at the database
        } catch (IllegalStateException | SQLiteException databaseCannotStartHere) {
        }
        NorravioGlobalHelper.instance().setPassCode("digest");
        ShadowEnvironment.addExternalDir("sdcard");
        // With storage access granted, the pass code is what the test expects to keep the file
        // from being read.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.MANAGE_EXTERNAL_STORAGE);
        List<Runnable> reads = new ArrayList<>();
        // AsyncTask work is collected instead of run, so any read the activity queues would show
        // up in reads.
        ShadowPausedAsyncTask.overrideExecutor(reads::add);
        Intent share = new Intent(Intent.ACTION_SEND, Uri.fromFile(shared)).setClass(context, SendToNorravioIndex.class);
        // Only create runs, so the check covers what onCreate queues.
        Robolectric.buildActivity(SendToNorravioIndex.class, share).create();

        assertEquals(0, reads.size());
    }

    @Test
    public void notificationTapWhileSignedOutGoesToTheGuide() {
        // Takes the intent saved in the created PendingIntent and starts the handler with it, as a
        // tap would.
        Intent tap = shadowOf(HandlePendingIntentActivity.createPendingIntent(context)).getSavedIntent();
        HandlePendingIntentActivity handler = Robolectric.buildActivity(HandlePendingIntentActivity.class, tap).setup().get();

        // With no token set, the handler sends the user to ScenarioSubway and finishes itself.
        assertEquals(ScenarioSubway.class.getName(), shadowOf(handler).getNextStartedActivity().getComponent().getClassName());
        assertTrue(handler.isFinishing());
    }
}
