package norravio.android.v2.ui.albumgallery;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.github.piasy.biv.BigImageViewer;
import com.github.piasy.biv.loader.glide.GlideImageLoader;

import java.util.ArrayList;
import java.util.List;

import norravio.android.v2.data.NorravioMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import rx.plugins.RxJavaHooks;
import rx.schedulers.Schedulers;

/** A gallery page looks up its picture in the background; a page that goes away takes its look-up with it. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class MediaPageFragmentTest {

    private final Thread.UncaughtExceptionHandler handler = Thread.currentThread().getUncaughtExceptionHandler();

    @After
    public void tearDown() {
        RxJavaHooks.reset();
        Thread.currentThread().setUncaughtExceptionHandler(handler);
    }

    @Test
    public void pageRemovedBeforeItsLookupEndsDoesNotCrash() {
        BigImageViewer.initialize(GlideImageLoader.with(RuntimeEnvironment.getApplication()));
        // the look-up runs at once; its answer waits on the main thread as on a device
        RxJavaHooks.setOnIOScheduler(scheduler -> Schedulers.immediate());
        List<Throwable> crashes = new ArrayList<>();
        Thread.currentThread().setUncaughtExceptionHandler((thread, e) -> crashes.add(e));

        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        MediaPageFragment page = MediaViewerFactory.INSTANCE.newInstance(
                new NorravioMedia("/sdcard/DCIM/a.jpg", 0, 0, "a.jpg", "image/jpeg", 1, 0));
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // swiped off screen: the pager's state adapter removes the page
        activity.getSupportFragmentManager().beginTransaction().remove(page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals(new ArrayList<Throwable>(), crashes);
    }
}
