/*
 * Builds the chat screen from the intent its launcher starts, then drives the file chooser that a
 * SobotChromeClient opens for the screen's web view. Picking the file item leads the activity to
 * start a GET_CONTENT request, and the result delivered back for that request must reach the
 * callback the page supplied. The chooser has to be answered and the main looper idled before that
 * request exists.
 */
package norravio.android.v2.ui.sobotchat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;

/** The customer service chat: started by its launcher, it hands a picked file to the page that asked. */
@RunWith(RobolectricTestRunner.class)
// The screen needs none of NorravioAppContext's start (which fails on a hidden service name).
@Config(application = Application.class)
public class SobotMainActivityTest {

    @Test
    public void launcherOpensChatAndPickedFileReachesThePage() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        SobotChatLauncher.getInstance().startChat(host);
        Intent start = shadowOf(host).getNextStartedActivity();
        assertEquals(SobotMainActivity.class.getName(), start.getComponent().getClassName());

        SobotMainActivity chat = Robolectric.buildActivity(SobotMainActivity.class, start).setup().get();
        // The cast only works if the web view is the first child of the activity's content frame.
        WebView page = (WebView) ((android.view.ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0);
        // One-element arrays let the lambda write its results back, since a lambda may only
        // capture effectively final locals.
        Uri[][] received = new Uri[1][];
        boolean[] called = new boolean[1];
        new SobotChromeClient(chat).onShowFileChooser(page, value -> {
            called[0] = true;
            received[0] = value;
        }, null);

        AlertDialog chooser = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(chooser);
        shadowOf(chooser).clickOnItem(1); // pick a file
        // Idling runs any work the item click left queued on the main thread, so the pick request
        // has been started before it is read below.
        shadowOf(Looper.getMainLooper()).idle();
        Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());

        Uri file = Uri.parse("content://files/report.pdf");
        // The result is matched to the request by the very intent that was started, and its data
        // Uri should arrive as element 0 of the callback's array.
        shadowOf(chat).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(file));
        assertTrue(called[0]);
        assertEquals(file, received[0][0]);
    }
}
