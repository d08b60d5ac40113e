package norravio.android.v2.ui.albumbackup;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

import norravio.android.v2.data.NorravioImage;
import norravio.android.v2.data.NorravioMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The album backup service: stopping on request, showing the album by day, reporting progress only while it runs. */
@RunWith(RobolectricTestRunner.class)
public class AlbumBackupServiceTest {

    public static class Screen {
        final List<List<?>> sections = new ArrayList<>();
        final List<SectionProgress> progress = new ArrayList<>();

        @Subscribe
        public void onSections(List<?> list) {
            sections.add(list);
        }

        @Subscribe
        public void onProgress(SectionProgress event) {
            progress.add(event);
        }
    }

    private final Screen screen = new Screen();

    @Before
    public void register() {
        EventBus.getDefault().register(screen);
    }

    @After
    public void unregister() {
        EventBus.getDefault().unregister(screen);
    }

    @Test
    public void forceStopStopsTheService() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AlbumBackupService.class)
                .setAction(AlbumBackupService.ACTION_FORCE_STOP);
        AlbumBackupService service = Robolectric.buildService(AlbumBackupService.class, intent)
                .create().startCommand(0, 1).get();
        assertTrue(shadowOf(service).isStoppedBySelf());
    }

    @Test
    public void albumIsShownByDayAndProgressOnlyWhileRunning() {
        AlbumBackupService service = Robolectric.setupService(AlbumBackupService.class);
        long now = System.currentTimeMillis();
        long threeDaysAgo = now - 3L * 24 * 60 * 60 * 1000;
        ArrayList<NorravioMedia> album = new ArrayList<>();
        album.add(new NorravioImage("/a.jpg", now, now, "a.jpg", "image/jpeg", 10, threeDaysAgo));
        album.add(new NorravioImage("/b.jpg", now, now, "b.jpg", "image/jpeg", 10, now));
        album.add(new NorravioImage("/c.jpg", now, now, "c.jpg", "image/jpeg", 10, now - 1000));

        AlbumBackupService.handleMediaList(service, album);

        List<?> shown = screen.sections.get(screen.sections.size() - 1);
        assertEquals(5, shown.size()); // today: header, b, c; three days ago: header, a
        NorravioMediaSection first = (NorravioMediaSection) shown.get(0);
        assertTrue(first.isHeader);
        assertEquals("b.jpg", ((NorravioMediaSection) shown.get(1)).getMedia().getName());
        assertTrue(((NorravioMediaSection) shown.get(3)).isHeader);

        NorravioMediaSection section = (NorravioMediaSection) shown.get(1);
        AlbumBackupService.updateProgress(service, 40, section);
        assertTrue(screen.progress.isEmpty());
        AlbumBackupService.setRunning(service, true);
        AlbumBackupService.updateProgress(service, 40, section);
        assertEquals(40, screen.progress.get(0).getProgress());
    }
}
