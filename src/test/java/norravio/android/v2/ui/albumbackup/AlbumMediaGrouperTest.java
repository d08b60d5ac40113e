package norravio.android.v2.ui.albumbackup;

import static org.junit.Assert.assertEquals;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

import norravio.android.NorravioAppContext;
import norravio.android.R;
import norravio.android.v2.data.NorravioMedia;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/** The album's media are grouped under a title for the day they were taken. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext's start nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class AlbumMediaGrouperTest {

    @After
    public void tearDown() {
        NorravioAppContext.appContext = null;
    }

    @Test
    public void mediaOlderThanThisWeekIsTitledByItsDate() {
        NorravioAppContext.appContext = RuntimeEnvironment.getApplication();
        Calendar taken = Calendar.getInstance();
        taken.add(Calendar.DAY_OF_YEAR, -8);
        List<NorravioMedia> media = new ArrayList<>();
        media.add(new NorravioMedia("/sdcard/DCIM/a.jpg", 0, 0, "a.jpg", "image/jpeg", 1, taken.getTimeInMillis()));

        List<NorravioMediaSection> sections = AlbumMediaGrouper.INSTANCE.groupByDate(media, false);

        // a date this year shows without its year, as the sibling section builder shows it
        int format = taken.get(Calendar.YEAR) == Calendar.getInstance().get(Calendar.YEAR)
                ? R.string.simple_title_format : R.string.common_document_list_group_title_format;
        String expected = new SimpleDateFormat(RuntimeEnvironment.getApplication().getString(format), Locale.getDefault())
                .format(taken.getTime());
        assertEquals(expected, sections.get(0).header);
    }
}
