package norravio.android.v2.ui.albumgallery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

import norravio.android.R;
import norravio.android.v2.data.NorravioImage;
import norravio.android.v2.data.NorravioMedia;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The image gallery opens at the given photo, and its "original" button asks that photo's page for the full file. */
@RunWith(RobolectricTestRunner.class)
public class NorravioImageGalleryTest {

    public static class Pages {
        final List<FileActionEvent> events = new ArrayList<>();

        @Subscribe
        public void onAction(FileActionEvent event) {
            events.add(event);
        }
    }

    @Test
    public void opensAtGivenPhotoAndAsksForItsOriginal() {
        long now = System.currentTimeMillis();
        ArrayList<NorravioMedia> photos = new ArrayList<>();
        NorravioImage first = new NorravioImage("", now, now, "first.jpg", "image/jpeg", 10, now);
        first.setId(1);
        NorravioImage second = new NorravioImage("", now, now, "second.jpg", "image/jpeg", 10, now);
        second.setId(2);
        photos.add(first);
        photos.add(second);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), NorravioImageGallery.class)
                .putExtra(NorravioImageGallery.SOURCE_EXTRA, new Gson().toJson(photos))
                .putExtra(NorravioImageGallery.POSITION_EXTRA, 1);

        NorravioImageGallery gallery = Robolectric.buildActivity(NorravioImageGallery.class, intent).setup().get();
        assertEquals("second.jpg", gallery.getSupportActionBar().getTitle().toString());

        Pages pages = new Pages();
        EventBus.getDefault().register(pages);
        try {
            gallery.findViewById(R.id.menuOriginal).performClick();
        } finally {
            EventBus.getDefault().unregister(pages);
        }
        assertEquals(1, pages.events.size());
        assertEquals(2L, pages.events.get(0).getFileId());
        assertTrue(pages.events.get(0).getAction() == FileActionEvent.ACTION_ORIGINAL);
    }
}
