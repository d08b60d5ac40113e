package norravio.android;

import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.database.sqlite.SQLiteException;

import com.google.android.material.tabs.TabLayout;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import norravio.android.fragment.SyncFolderFragment;

/** The home screen of a signed-in user. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class NorravioHomeTest {
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void tearDown() {
        AppPreferences.getInstance().setToken(null);
    }

    @Test
    public void signedInHomeShowsItsTabsWithTheFolderList() {
        AppPreferences.getInstance().setUserName("ann");
        AppPreferences.getInstance().setMachineName("phone");
        AppPreferences.getInstance().setToken("token");
        try {
            // as the app's start runs them: each keeps the app, then stops at the database's hidden SQL
            NorravioGlobalHelper.instance().init(context);
        } catch (IllegalStateException | SQLiteException databaseCannotStartHere) {
        }
        try {
            AppPreferences.getInstance().initialize(context);
        } catch (IllegalStateException | SQLiteException databaseCannotStartHere) {
        }

        NorravioHome home = Robolectric.buildActivity(NorravioHome.class).setup().get();

        assertEquals(3, ((TabLayout) home.findViewById(R.id.tabs)).getTabCount());
        assertEquals(1, home.getSupportFragmentManager().getFragments().stream()
                .filter(fragment -> fragment instanceof SyncFolderFragment).count());
    }
}
