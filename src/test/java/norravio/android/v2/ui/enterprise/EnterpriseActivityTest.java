package norravio.android.v2.ui.enterprise;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import norravio.android.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The enterprise screen shows its fragment under its own toolbar. */
@RunWith(RobolectricTestRunner.class)
public class EnterpriseActivityTest {

    @Test
    public void showsEnterpriseFragmentUnderToolbar() {
        EnterpriseActivity activity = Robolectric.buildActivity(EnterpriseActivity.class).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof EnterpriseFragment);
        assertNotNull(activity.getSupportActionBar());
    }
}
