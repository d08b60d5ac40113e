/*
 * Writes the two-page PDF held in PdfDocumentTest.TWO_PAGES to a temporary file, opens it as a
 * PdfDocument, and lays out a PdfPageView for its first page. The reader's showPage and hidePage
 * are then checked through the page's second child, an ImageView whose bitmap is the
 * full-resolution tile.
 */
package norravio.android.v2.ui.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

import androidx.test.core.app.ApplicationProvider;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import norravio.android.pdf.async.PdfDocument;
import norravio.android.pdf.async.PdfDocumentTest;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The reader draws the full-resolution tile of a page it shows and drops it from a page it hides. */
@RunWith(RobolectricTestRunner.class)
// the job needs neither NorravioAppContext nor the database, whose start can't run here
@Config(application = android.app.Application.class)
public class PdfReaderViewTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    @Test
    public void shownPageGetsItsTileAndHiddenPageLosesIt() throws Exception {
        File pdf = tmp.newFile("two.pdf");
        // ISO-8859-1 maps each char to one byte of the same value, so the string reaches the file
        // byte for byte.
        Files.write(pdf.toPath(), PdfDocumentTest.TWO_PAGES.getBytes(StandardCharsets.ISO_8859_1));
        PdfDocument doc = new PdfDocument(pdf.getAbsolutePath());
        Context context = ApplicationProvider.getApplicationContext();
        PdfReaderView reader = new PdfReaderView(context);
        PdfPageView page = new PdfPageView(context, doc, new Point(400, 600));
        page.loadPage(0, doc.getPageSize(0));
        // Gives the page a size inside the 400 by 600 parent passed to its constructor.
        page.layout(0, 0, 392, 588);

        reader.showPage(page);
        assertEquals(2, page.getChildCount());
        assertNotNull(tileOf(page));

        reader.hidePage(page);
        assertNull(tileOf(page));
        doc.close();
    }

    /**
     * A null drawable would throw in this chain, so the hidden case expects a BitmapDrawable that
     * still exists but holds a null bitmap.
     */
    private static Bitmap tileOf(PdfPageView page) {
        return ((BitmapDrawable) ((ImageView) page.getChildAt(1)).getDrawable()).getBitmap();
    }
}
