package norravio.android.v2.ui.pdf;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import norravio.android.R;
import norravio.android.common.NorravioPath;
import norravio.android.common.NorravioTime;
import norravio.android.dao.NSSandbox;
import norravio.android.dao.NorravioFile;
import norravio.android.dao.NorravioFileBuilder;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class PDFActivityTest {
    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private static final String TWO_PAGES = "%PDF-1.4\n"
            + "1 0 obj << /Type /Catalog /Pages 2 0 R >> endobj\n"
            + "2 0 obj << /Type /Pages /Kids [3 0 R 4 0 R] /Count 2 >> endobj\n"
            + "3 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >> endobj\n"
            + "4 0 obj << /Type /Page /Parent 2 0 R /MediaBox [0 0 200 300] >> endobj\n"
            + "trailer << /Root 1 0 R >>\n%%EOF\n";

    private static NorravioFile cloudFile(String name) {
        NSSandbox sandbox = new NSSandbox("Projects", 11L, 1L, "alice@example.com",
                NSSandbox.Permission.READ_WRITE, false, false, true, "", true, null);
        NorravioPath path = NorravioPath.fromNorravioPath("/" + name, sandbox);
        return new NorravioFileBuilder(path, new NorravioTime(0L), 0L, 512L, 1L, new NorravioTime(0L)).createFile();
    }

    private PDFActivity open(NorravioFile file, File local) {
        Intent intent = PDFActivity.createIntent(RuntimeEnvironment.getApplication(), file,
                local.getAbsolutePath(), false);
        return Robolectric.buildActivity(PDFActivity.class, intent).setup().get();
    }

    @Test
    public void downloadedPdfOpensInTheReaderUnderItsCloudName() throws Exception {
        File local = tmp.newFile("plan.pdf");
        Files.write(local.toPath(), TWO_PAGES.getBytes(StandardCharsets.ISO_8859_1));

        PDFActivity activity = open(cloudFile("plan.pdf"), local);

        assertTrue(activity.getSupportFragmentManager().findFragmentById(R.id.fragment_container)
                instanceof PdfFragment);
        assertEquals("plan.pdf", activity.getSupportActionBar().getTitle().toString());
    }

    @Test
    public void downloadedCopyThatIsGoneClosesTheReader() throws Exception {
        File local = new File(tmp.getRoot(), "gone.pdf");

        PDFActivity activity = open(cloudFile("gone.pdf"), local);

        assertTrue(activity.isFinishing());
        assertEquals(activity.getString(R.string.open_file_failed), ShadowToast.getTextOfLatestToast());
    }
}
