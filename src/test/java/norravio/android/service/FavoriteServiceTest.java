/*
 * Holds two Robolectric checks. The first registers a local receiver for the task-count action,
 * asks FavoriteService for its count, and takes the start intent the request recorded. It then
 * creates and starts the service with that intent and runs the main looper, so the broadcast
 * arrives before the assertion. The second builds a TransferState for the root path and expects it
 * to count as a directory.
 */
package norravio.android.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import norravio.android.common.NorravioPath;

@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class FavoriteServiceTest {

    @Test
    public void askedForItsTaskCountItAnswersTheSettingsScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // the action NorravioPreferences' TaskCountReceiver filters on
        List<Integer> counts = new ArrayList<>();
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The -1 default means a broadcast without the extra is recorded as -1 and fails
                // the check, instead of passing unnoticed.
                counts.add(intent.getIntExtra("norravio.android.extra.TASK_COUNT", -1));
            }
        }, new IntentFilter("norravio.android.action.RECEIVER_GET_TASK_COUNT"));

        // as NorravioPreferences asks after its favorites dialog
        FavoriteService.requestTaskCount(app);
        // Under Robolectric, starting a service only records the intent; getNextStartedService
        // takes the one requestTaskCount sent.
        Intent intent = shadowOf(app).getNextStartedService();
        Robolectric.buildService(FavoriteService.class, intent).create().startCommand(0, 1);
        // LocalBroadcastManager delivers through the main thread's handler, so the receiver runs
        // only once the main looper is idled.
        shadowOf(Looper.getMainLooper()).idle();

        // Comparing the whole list demands exactly one broadcast with the value 0, so a second or
        // missing answer also fails.
        assertEquals(List.of(0), counts);
    }

    @Test
    public void theRootIsCountedAsADirectory() {
        // the root has no directory object of its own in the database
        TransferState state = new TransferState(null, NorravioPath.fromNorravioPath("/", null));

        // The assertion holds even though no directory object is passed in.
        assertTrue(state.isDirectory);
    }
}
