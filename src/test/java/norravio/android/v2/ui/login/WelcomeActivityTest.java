package norravio.android.v2.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import norravio.android.R;
import norravio.android.settings.GuideSettings;
import norravio.android.v2.ui.privacy.PrivacyDialogFragment;
import norravio.android.v2.ui.signup.SignUpUserInfoActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The welcome screen: its entries wait until the privacy notice is accepted, then open their screens. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

    @Test
    public void entriesWaitForPrivacyNoticeThenOpenTheirScreens() {
        WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // first start: the notice is shown and the entry does not go on
        PrivacyDialogFragment notice = (PrivacyDialogFragment) activity.getSupportFragmentManager().getFragments().get(0);
        activity.findViewById(R.id.norravioLogin).performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());

        notice.requireView().findViewById(R.id.tv_confim).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(GuideSettings.showSplashPrivacy());
        activity.findViewById(R.id.norravioLogin).performClick();
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        activity.findViewById(R.id.norravioRegister).performClick();
        Intent signUp = shadowOf(activity).getNextStartedActivity();
        assertEquals(SignUpUserInfoActivity.class.getName(), signUp.getComponent().getClassName());
    }
}
