/*
 * Adds AlbumBackupFragment, with an AlbumBackupPresenter2 built for it on immediate schedulers. It
 * replaces the fragment with a blank one on the back stack and pops it back. It then asserts the
 * fragment is registered with the default EventBus again. The finally block unregisters it, so the
 * process-wide bus does not keep the fragment for later tests.
 */
package norravio.android.v2.ui.albumbackup;

import static org.junit.Assert.assertTrue;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import io.zalmedor.appchooser.util.schedulers.ImmediateSchedulerProvider;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The album backup screen hears the backup's events again when it comes back from the back stack. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class AlbumBackupFragmentTest {

    @Test
    public void backFromTheBackStackListensToEventsAgain() {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        AlbumBackupFragment fragment = new AlbumBackupFragment();
        new AlbumBackupPresenter2(fragment, new ImmediateSchedulerProvider());
        // commitNow adds the fragment synchronously into the activity's content container.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        // commit() only schedules the replace, so executePendingTransactions below runs it before
        // the pop.
        host.getSupportFragmentManager().beginTransaction().replace(android.R.id.content, new Fragment())
                .addToBackStack(null).commit();
        host.getSupportFragmentManager().executePendingTransactions();
        // The immediate pop reverses the replace synchronously, bringing the fragment back before
        // the check.
        host.getSupportFragmentManager().popBackStackImmediate();
        try {
            assertTrue(EventBus.getDefault().isRegistered(fragment));
        } finally {
            // This runs even if the assertion fails, so the registration never leaks out of the
            // test.
            EventBus.getDefault().unregister(fragment);
        }
    }
}
