package norravio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import norravio.android.v2.ui.login.WelcomeActivity;

/** The signed-out guide picture that the splash screen shows hands on to the welcome screen after a second. */
@RunWith(RobolectricTestRunner.class)
// the guide needs no NorravioAppContext, whose start can't run here
@Config(application = android.app.Application.class)
public class ScenarioSubwayTest {

    @Test
    public void guideMovesOnToWelcomeAfterASecond() {
        ScenarioSubway subway = Robolectric.buildActivity(ScenarioSubway.class).setup().get();
        assertFalse(subway.isFinishing());

        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        Intent next = shadowOf(subway).getNextStartedActivity();
        assertEquals(WelcomeActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(subway.isFinishing());
    }
}
