/*
 * Shows each dialog fragment on a FragmentHostActivity, presses its buttons, drains the main
 * looper and checks what reached the host: recorded callbacks, the activity result, or the
 * dialog's own views. The host turns each MessageDialogFragment result into a string in its calls
 * list, so that test compares lists. The last two tests cover MoveObjectProgressDialogFragment's
 * text and MoveObjectAsyncTaskFragment's progress polling. The polling test points the global
 * context and AppPreferences at a local HttpServer and resets them in finally, because both are
 * process-wide and other tests would otherwise see them.
 */
package norravio.android.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;

import norravio.android.AppPreferences;
import norravio.android.NorravioGlobalHelper;
import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.dao.NSSandbox;


@RunWith(RobolectricTestRunner.class)
// These fragments and dialogs need no NorravioAppContext, whose start can't run here.
@Config(application = android.app.Application.class)
public class DialogFragmentsTest {
    /**
     * A new activity per test, made in setUp, so its calls list starts empty.
     */
    private FragmentHostActivity host;

    @Before
    public void setUp() {
        // setup() takes the activity through create, start and resume, so it can host dialogs at
        // once.
        host = Robolectric.buildActivity(FragmentHostActivity.class).setup().get();
    }

    @Test
    public void messageDialogHandsEachButtonAndItsOptionsToTheHost() {
        // The Bundle travels through the dialog to the host's onResult, which records its "path"
        // entry, so every recorded line ends in /docs.
        Bundle options = new Bundle();
        options.putString("path", "/docs");
        // A fresh dialog per button because a click dismisses it; the constants are -1, -2 and -3,
        // which gives "result -1 /docs" and so on below.
        for (int button : new int[] {DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE,
                DialogInterface.BUTTON_NEUTRAL}) {
            MessageDialogFragment dialog = host.show(MessageDialogFragment.newInstance("Title", "Body", true, true,
                    "Yes", "No", "Later", options));
            ((AlertDialog) dialog.getDialog()).getButton(button).performClick();
            // Runs the dismissal and callback before the next dialog is shown.
            ShadowLooper.idleMainLooper();
        }
        assertEquals(List.of("result -1 /docs", "result -2 /docs", "result -3 /docs"), host.calls);
    }

    @Test
    public void cameraUploadNoticeClosesItsScreenWithOk() {
        CameraUploadDialogFragment dialog = host.show(CameraUploadDialogFragment.newInstance());
        // Clicking the view with id known is expected to set RESULT_OK on the host and finish it.
        dialog.getDialog().findViewById(R.id.known).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Activity.RESULT_OK, shadowOf(host).getResultCode());
        assertTrue(host.isFinishing());
    }

    @Test
    public void spaceExhaustedDialogRunsItsActionOnlyFromTheActionButton() {
        // Collects runs of the listener passed to setNegativeListener, which the test expects to
        // fire from btn_dialog_positive and not from btn_dialog_negative.
        List<String> calls = new ArrayList<>();
        SpaceExhaustedDialogFragment later = host.show(SpaceExhaustedDialogFragment.newInstance(-1, "Space used up",
                "Upgrade", "Not yet").setNegativeListener(v -> calls.add("upgrade")));
        TextView notYet = later.getDialog().findViewById(R.id.btn_dialog_negative);
        assertEquals("Not yet", notYet.getText().toString());
        notYet.performClick();
        ShadowLooper.idleMainLooper();
        // The negative view only dismisses: no listener run, and the fragment is no longer added.
        assertTrue(calls.isEmpty());
        assertFalse(later.isAdded());

        // A second instance, since the first one was removed.
        SpaceExhaustedDialogFragment upgrade = host.show(SpaceExhaustedDialogFragment.newInstance(-1, "Space used up",
                "Upgrade", "Not yet").setNegativeListener(v -> calls.add("upgrade")));
        upgrade.getDialog().findViewById(R.id.btn_dialog_positive).performClick();
        // Asserted without idling, so the listener is expected to run inside performClick itself.
        assertEquals(List.of("upgrade"), calls);
    }

    @Test
    public void favouritesGuideShowsOnlyWhatItIsGiven() {
        // A null content with a drawable should hide the content view and show the image.
        GuideDialogFragment2 guide = host.show(GuideDialogFragment2.newInstance("Favourites", null, R.drawable.favorite_guide));
        TextView title = guide.getDialog().findViewById(R.id.text_dialog_title);
        assertEquals("Favourites", title.getText().toString());
        assertEquals(View.GONE, guide.getDialog().findViewById(R.id.text_dialog_content).getVisibility());
        assertEquals(View.VISIBLE, guide.getDialog().findViewById(R.id.img_guide).getVisibility());
    }

    @Test
    public void moveProgressOfAStateOutsideTheListKeepsTheLastText() {
        // A worker already under the dialog's tag: the dialog re-wires it and starts no request.
        host.getSupportFragmentManager().beginTransaction()
                .add(new MoveObjectAsyncTaskFragment(), "move_object_asynctask_fragment").commitNow();
        ArrayList<NorravioPath> src = new ArrayList<>();
        src.add(NorravioPath.fromNorravioPath("/docs/a.txt", null));
        // The copy action selects the "Copying" wording seen in the expected text.
        MoveObjectProgressDialogFragment dialog = host.show(MoveObjectProgressDialogFragment.newInstance(
                "norravio.android.action.COPY_NS_OBJECT", src, NorravioPath.fromNorravioPath("/dst", null)));
        TextView text = dialog.getDialog().findViewById(R.id.move_object_progress_text);
        dialog.onMoveObjectProgress(2);
        // State 2 is expected to render as the action word, the number in brackets and that
        // state's label.
        assertEquals("Copying (2): Copying data", text.getText().toString());
        // The worker publishes -1 for a state it does not list.
        dialog.onMoveObjectProgress(-1);
        // An unlisted state leaves the view as it was instead of blanking it.
        assertEquals("Copying (2): Copying data", text.getText().toString());
    }

    @Test
    public void aCancelledCopyStopsAskingForItsProgress() throws Exception {
        // firstPoll opens on the first progress request, cancelled holds that request's answer
        // until cancel, and polls reaches zero only if a second progress request arrives.
        CountDownLatch firstPoll = new CountDownLatch(1);
        CountDownLatch cancelled = new CountDownLatch(1);
        CountDownLatch polls = new CountDownLatch(2);
        // a server whose copy never gets past COPY_DATA
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            boolean progress = exchange.getRequestURI().getPath().endsWith("/copyProgressV1");
            if (progress) {
                firstPoll.countDown();
                polls.countDown();
                try {
                    // Holding the first poll (at most 5 s) makes the cancel land while a poll is
                    // in flight.
                    cancelled.await(5, TimeUnit.SECONDS);
                } catch (InterruptedException e) {
                    Thread.currentThread().interrupt();
                }
            }
            // Progress is always COPY_DATA, so the copy never ends by itself; every other request
            // gets the uuid body.
            byte[] body = (progress ? "{\"state\":\"COPY_DATA\"}" : "{\"uuid\":\"u1\"}").getBytes();
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        // what sign-in and the app's start (which stops at the database here) would have set up
        AtomicReference<Context> global = ReflectionHelpers.getStaticField(NorravioGlobalHelper.class, "globalContext_");
        global.set(host);
        AppPreferences.getInstance().setUserName("ann");
        AppPreferences.getInstance().setMachineName("phone");
        AppPreferences.getInstance().setToken("token");
        AppPreferences.getInstance().setServerUri(URI.create("http://127.0.0.1:" + server.getAddress().getPort()));
        try {
            MoveObjectAsyncTaskFragment worker = new MoveObjectAsyncTaskFragment();
            host.getSupportFragmentManager().beginTransaction().add(worker, "worker").commitNow();
            NSSandbox sandbox = new NSSandbox();
            worker.start("norravio.android.action.COPY_NS_OBJECT",
                    List.of(NorravioPath.fromNorravioPath("/docs/a.txt", sandbox)),
                    NorravioPath.fromNorravioPath("/dst", sandbox));
            assertTrue(firstPoll.await(10, TimeUnit.SECONDS));
            // Cancel comes before the held answer is released, so the worker sees the cancel when
            // the answer arrives.
            worker.cancel();
            cancelled.countDown();
            // False after 1 s means no second progress request came.
            assertFalse(polls.await(1, TimeUnit.SECONDS));
        } finally {
            // Runs even when an assertion fails, so no server, token or context leaks into other
            // tests.
            server.stop(0);
            global.set(null);
            AppPreferences.getInstance().setServerUri(null);
            AppPreferences.getInstance().setToken(null);
        }
    }
}
