package norravio.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The PDF preview opens the file its caller names and titles itself with the file's name. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class PdfPreviewActivityTest {

    @Test
    public void previewIsTitledWithTheFileName() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PdfPreviewActivity.start(host, new File(host.getFilesDir(), "Quarterly report.pdf").getAbsolutePath());
        PdfPreviewActivity preview = Robolectric.buildActivity(PdfPreviewActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();

        assertEquals("Quarterly report.pdf", preview.getSupportActionBar().getTitle().toString());
    }
}
