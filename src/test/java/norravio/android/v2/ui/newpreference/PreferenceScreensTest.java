/*
 * Builds the language and notification settings activities under Robolectric and inspects what
 * they start or show. The language test forces a measure and layout pass so the RecyclerView
 * creates clickable view holders. It then checks the restart intent and the locale LocaleHelper
 * now reports. The notification tests click the system-settings row and the switch.
 */
package norravio.android.v2.ui.newpreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.Locale;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.v2.data.CreateFileResponse;
import norravio.android.v2.util.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The language and notification screens: a language chosen is saved and the app restarts; the system settings open. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class PreferenceScreensTest {

    @Test
    public void choosingALanguageSavesItAndRestarts() {
        LanguageSettingsActivity activity = Robolectric.buildActivity(LanguageSettingsActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rvSelectLanguage);
        // Without a layout pass the list has no view holders, and findViewHolderForAdapterPosition
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        assertEquals(3, list.getAdapter().getItemCount());
        // Position 0 is the row the test expects to set Locale.SIMPLIFIED_CHINESE, checked below.
        list.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(NorravioHome.class.getName(), next.getComponent().getClassName());
        assertEquals(Locale.SIMPLIFIED_CHINESE,
                LocaleHelper.getCurrentLocale(LocaleHelper.wrapContext(RuntimeEnvironment.getApplication())));
    }

    @Test
    public void systemSettingsOpenForThisApp() {
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        activity.findViewById(R.id.systemSettings).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        // The extra's key comes from CreateFileResponse.decodeString; the test expects that extra
        // to hold this app's package name.
        assertEquals(activity.getPackageName(), next.getStringExtra(CreateFileResponse.decodeString("")));
    }

    @Test
    public void aToggledSwitchKeepsTheChoiceWhileItIsSaved() {
        NotificationSettingsActivity activity = Robolectric.buildActivity(NotificationSettingsActivity.class).setup().get();
        SwitchCompat toggle = activity.findViewById(R.id.notificationSwitch);
        // One click is expected to leave the switch checked, so it starts unchecked here.
        toggle.performClick();
        assertTrue(toggle.isChecked());
    }
}
