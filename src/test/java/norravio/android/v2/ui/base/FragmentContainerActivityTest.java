package norravio.android.v2.ui.base;

import static org.junit.Assert.assertTrue;

import android.content.Intent;

import norravio.android.R;
import norravio.android.v2.ui.newpreference.SettingFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The container screen shows the fragment its intent names. */
@RunWith(RobolectricTestRunner.class)
public class FragmentContainerActivityTest {

    @Test
    public void showsNamedFragment() {
        Intent intent = FragmentContainerActivity.Companion.createIntent(RuntimeEnvironment.getApplication(),
                SettingFragment.class.getName(), null);
        FragmentContainerActivity activity = Robolectric.buildActivity(FragmentContainerActivity.class, intent).setup().get();
        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container) instanceof SettingFragment);
    }
}
