package norravio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowEnvironment;

/** The app's start, as Android runs it: launcher activity from the manifest, Application, splash, next screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void launcherSplashHandsOnToNextScreen() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager()
                .queryIntentActivities(launcher, 0);
        assertEquals(1, found.size());
        assertEquals(SplashScreen.class.getName(), found.get(0).activityInfo.name);

        assertTrue(RuntimeEnvironment.getApplication() instanceof NorravioAppContext);
        assertSame(RuntimeEnvironment.getApplication(), NorravioAppContext.appContext);
        assertSame(RuntimeEnvironment.getApplication(), AppPreferences.getAppContext());

        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        ActivityController<SplashScreen> controller = Robolectric.buildActivity(SplashScreen.class,
                new Intent(launcher).setComponent(new ComponentName(
                        RuntimeEnvironment.getApplication(), found.get(0).activityInfo.name))).setup();
        SplashScreen splash = controller.get();
        TextView skip = splash.findViewById(R.id.tv_skip);
        assertNotNull(skip);
        // a first start without an account is a new user: the skip button counts down
        assertEquals(View.VISIBLE, skip.getVisibility());
        assertEquals(splash.getString(R.string.splash_skip, 3), skip.getText().toString());

        Intent next = null;
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20); // the splash's AsyncTasks run on real background threads
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash screen hands on to the next screen", next);
        assertTrue(splash.isFinishing());

        Class<? extends Activity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        Activity nextScreen = Robolectric.buildActivity(nextClass, next).setup().get();
        assertNotNull(nextScreen.getWindow().getDecorView().findViewById(android.R.id.content));
        System.out.println("StartTest: next screen " + nextClass.getName());
    }
}
