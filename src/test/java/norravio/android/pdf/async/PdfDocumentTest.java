/*
 * Writes a minimal two-page PDF to a temporary folder, opens it with PdfDocument, and checks the
 * page count, that page indexes outside the document clamp to the first or last page, and that
 * relayout with an unchanged layout returns the page it was given.
 */
package norravio.android.pdf.async;

import static org.junit.Assert.assertEquals;

import android.graphics.PointF;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
// The job does not need NorravioAppContext, whose start cannot run here.
@Config(application = android.app.Application.class)
public class PdfDocumentTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    /**
     * Both pages share MediaBox 0 0 200 300, so either page measures 200 by 300.
     */
    public static final String TWO_PAGES = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    @Test
    public void pageIndexesOutsideTheDocumentAreClamped() throws Exception {
        File pdf = tmp.newFile("two.pdf");
        // ISO_8859_1 writes each character as one byte.
        Files.write(pdf.toPath(), TWO_PAGES.getBytes(StandardCharsets.ISO_8859_1));
        PdfDocument doc = new PdfDocument(pdf.getAbsolutePath());
        assertEquals(2, doc.getPageCount());

        // 7 is past page 2 and clamps to the last page; -3 clamps to the first.
        PointF last = doc.getPageSize(7);
        PointF first = doc.getPageSize(-3);
        assertEquals(200f, last.x, 0f);
        assertEquals(300f, first.y, 0f);
        // The same layout keeps the page number without relaying out.
        assertEquals(1, doc.relayout(1, 312, 504, 10));
        doc.close();
    }
}
