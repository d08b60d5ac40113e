/*
 * Starts FavoriteSaveAsService with its force-stop action under Robolectric and destroys it. It
 * then checks that each thread with the "pool-" name prefix that appeared after the starting
 * snapshot has ended within five seconds.
 */
package norravio.android.service;

import static org.junit.Assert.assertFalse;

import android.content.Intent;

import java.util.HashSet;
import java.util.Set;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
// a force stop needs neither NorravioAppContext nor the database
@Config(application = android.app.Application.class)
public class FavoriteSaveAsServiceTest {

    @Test
    public void aDestroyedServiceLeavesNoWorkerThreadsBehind() throws Exception {
        // The snapshot is copied into a HashSet, so runner and Robolectric threads that already
        // existed are left out of the check below.
        Set<Thread> before = new HashSet<>(Thread.getAllStackTraces().keySet());
        // as FavoriteSaveAsService.forceStop starts it
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FavoriteSaveAsService.class)
                .setAction("norravio.android.service.action.FORCE_STOP");
        ServiceController<FavoriteSaveAsService> controller =
                Robolectric.buildService(FavoriteSaveAsService.class, intent).create().startCommand(0, 1);
        controller.destroy();

        for (Thread thread : Thread.getAllStackTraces().keySet()) {
            // "pool-" is the name prefix that Executors' default thread factory gives its threads,
            // so only new executor threads are checked.
            if (!before.contains(thread) && thread.getName().startsWith("pool-")) {
                // The join allows up to 5000 ms, so a thread that is still winding down after
                // destroy is not reported early; the assertion's message is the thread's name.
                thread.join(5000);
                assertFalse(thread.getName(), thread.isAlive());
            }
        }
    }
}
