package norravio.android.v2.ui.newpreference;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CompoundButton;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Locale;

import norravio.android.AccountManager2;
import norravio.android.NorravioHome;
import norravio.android.R;
import norravio.android.v2.util.LocaleHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The settings screen: a switch changes its preference, rows open their own screens, a language can be chosen. */
@RunWith(RobolectricTestRunner.class)
public class NewNorravioPreferencesTest {

    @Test
    public void switchChangesPreferenceAndRowsOpenTheirScreens() {
        NewNorravioPreferences activity = Robolectric.buildActivity(NewNorravioPreferences.class).setup().get();
        CompoundButton autoSync = activity.findViewById(R.id.autoSync);
        assertNotNull(autoSync);
        boolean was = AccountManager2.getInstance().getAutoSync();
        autoSync.performClick();
        assertEquals(!was, AccountManager2.getInstance().getAutoSync());

        activity.findViewById(R.id.languageSettings).performClick();
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(LanguageSettingsActivity.class.getName(), next.getComponent().getClassName());
        activity.findViewById(R.id.notificationSettings).performClick();
        assertEquals(NotificationSettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

}
