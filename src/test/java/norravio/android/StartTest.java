/*
 * Runs the app's real start: the manifest's Application, the single launcher activity, the splash
 * screen, and whatever screen the splash starts, printing the visible texts of each screen.
 * launcherSplashHandsOnToNextScreen wraps start so that any throwable is traced to its innermost
 * cause and printed with its first stack frame in the project's packages, then rethrown.
 * shownTexts walks each screen's view tree to collect what it prints. Unlike the other tests, this
 * one keeps the manifest's Application, loaded lazily so that its creation happens inside start,
 * where a failure is caught and printed.
 */
package norravio.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Environment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.experimental.LazyApplication;
import org.robolectric.annotation.experimental.LazyApplication.LazyLoad;
import org.robolectric.shadows.ShadowEnvironment;

/**
 * The app's start, as Android runs it: the Application from the manifest (NorravioAppContext), the launcher activity,
 * the splash screen and the screen it hands on to. Prints what each screen shows, or where the start stops.
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyLoad.ON) // the Application is created when the start first needs it, so a stop there is printed
public class StartTest {

    @Test
    public void launcherSplashHandsOnToNextScreen() throws Throwable {
        try {
            start();
        } catch (Throwable stop) {
            // Follows getCause to the end of the chain, because a failure during startup may
            // arrive wrapped in several layers and the innermost one names the real stop.
            Throwable cause = stop;
            while (cause.getCause() != null) {
                cause = cause.getCause();
            }
            System.out.println("StartTest: the start stops: " + cause + "\n  at " + firstProjectFrame(cause));
            // The original throwable is rethrown, not the cause, so the test still fails with the
            // full chain in its report.
            throw stop;
        }
    }

    private static void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication(); // runs NorravioAppContext.onCreate
        // Fails the test if the manifest names any other Application class.
        assertTrue(app instanceof NorravioAppContext);
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(app.getPackageName());
        List<ResolveInfo> found = app.getPackageManager().queryIntentActivities(launcher, 0);
        // setPackage limits the query to the app's own package, and exactly one launcher activity
        // must resolve there.
        assertEquals(1, found.size());
        assertEquals(SplashScreen.class.getName(), found.get(0).activityInfo.name);

        // External storage is reported as mounted before the splash is built, so the splash starts
        // with storage present.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The launcher intent is copied and given an explicit component, so the splash sees the
        // same action and category a launcher would send.
        SplashScreen splash = Robolectric.buildActivity(SplashScreen.class, new Intent(launcher).setComponent(
                new ComponentName(app, found.get(0).activityInfo.name))).setup().get();
        System.out.println("StartTest: " + SplashScreen.class.getName() + " shows " + shownTexts(splash));

        Intent next = null;
        // Runs at most 100 rounds of a 20 ms real sleep plus 500 ms of looper time: at most about
        // 2 seconds of wall time and 50 seconds of looper time. The loop stops as soon as the
        // splash has started another screen.
        for (int i = 0; i < 100 && next == null; i++) {
            Thread.sleep(20); // the splash's AsyncTasks run on real background threads
            // Moves the main looper's clock forward, so delayed posts that fall due within that
            // window run.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            next = shadowOf(splash).getNextStartedActivity();
        }
        assertNotNull("the splash screen hands on to the next screen", next);
        Class<? extends Activity> nextClass =
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
        // The next screen is built from the splash's own intent, so it sees the extras the splash
        // gave it.
        Activity nextScreen = Robolectric.buildActivity(nextClass, next).setup().get();
        System.out.println("StartTest: " + nextClass.getName() + " shows " + shownTexts(nextScreen));
    }

    private static List<String> shownTexts(Activity activity) {
        List<String> texts = new ArrayList<>();
        // Starts at the decor view, so texts anywhere in the window's tree are gathered, not only
        // those in the content layout.
        collect(activity.getWindow().getDecorView(), texts);
        return texts;
    }

    private static void collect(View view, List<String> texts) {
        // isShown is false if the view or any ancestor is not visible, so returning here skips the
        // whole hidden subtree.
        if (!view.isShown()) {
            return;
        }
        // Empty texts are left out; Buttons and EditTexts are collected too, since both extend
        // TextView.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }

    private static StackTraceElement firstProjectFrame(Throwable t) {
        for (StackTraceElement frame : t.getStackTrace()) {
            // Picks the first frame in either of the project's two package prefixes, which is
            // usually the line that actually stopped the start.
            if (frame.getClassName().startsWith("norravio.") || frame.getClassName().startsWith("io.zalmedor.")) {
                return frame;
            }
        }
        // Falls back to the top frame, or to null for an empty trace, which the string
        // concatenation prints as "null".
        return t.getStackTrace().length > 0 ? t.getStackTrace()[0] : null;
    }
}
