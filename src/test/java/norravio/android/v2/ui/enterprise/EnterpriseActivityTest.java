package norravio.android.v2.ui.enterprise;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The enterprise screen shows its fragment under its own toolbar. */
@RunWith(RobolectricTestRunner.class)
// The screen needs none of NorravioAppContext's start (which fails on a hidden service name).
@Config(application = Application.class)
public class EnterpriseActivityTest {

    @Test
    public void showsEnterpriseFragmentUnderToolbar() {
        EnterpriseActivity activity = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof EnterpriseFragment);
        assertNotNull(activity.getSupportActionBar());
    }
}
