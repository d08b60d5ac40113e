package norravio.android.v2.ui.albumbackup;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The album backup service stops on request. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class AlbumBackupServiceTest {

    @Test
    public void forceStopStopsTheService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumBackupService.class)
                .setAction(AlbumBackupService.ACTION_FORCE_STOP);
        AlbumBackupService service = Robolectric.buildService(AlbumBackupService.class, intent)
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }
}
