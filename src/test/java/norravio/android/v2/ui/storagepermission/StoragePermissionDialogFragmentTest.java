/*
 * Checks the storage-permission prompt as PromoteAppsActivity shows it.
 * showStoragePermissionDialog adds a DialogFragment under NsSecurityActivity's tag, and the test
 * finds it by that tag and clicks its settings text. It then expects an application-details
 * settings intent to have been started and the fragment to be gone. The main looper is idled after
 * showing and after clicking, because fragment transactions and the dismissal are applied
 * asynchronously.
 */
package norravio.android.v2.ui.storagepermission;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.provider.Settings;

import androidx.fragment.app.DialogFragment;

import norravio.android.R;
import norravio.android.widget.NsSecurityActivity;
import norravio.android.v2.ui.promotescanner.PromoteAppsActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

/** The storage-permission prompt a screen shows: its settings link opens this app's system settings and closes it. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class StoragePermissionDialogFragmentTest {

    @Test
    public void settingsLinkOpensAppSettings() {
        PromoteAppsActivity activity = Robolectric.buildActivity(PromoteAppsActivity.class).setup().get();
        activity.showStoragePermissionDialog();
        // Without this idle the show transaction has not run yet, and the lookup by tag below
        // would return null.
        ShadowLooper.idleMainLooper();
        DialogFragment prompt = (DialogFragment) activity.getSupportFragmentManager()
                .findFragmentByTag(NsSecurityActivity.FRAGMENT_TAG_STORAGE_PERMISSION);
        prompt.requireView().findViewById(R.id.text_storage_permission_settings).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, shadowOf(activity).getNextStartedActivity().getAction());
        // A null lookup proves the click dismissed the prompt as well as opening settings.
        assertNull(activity.getSupportFragmentManager().findFragmentByTag(NsSecurityActivity.FRAGMENT_TAG_STORAGE_PERMISSION));
    }
}
