/*
 * Exercises the office readers with small generated files and a RecordingListener. The pptx
 * controller lays slides out as text views, and the PPT and DOC readers report status codes for
 * missing, corrupt or mismatched files. The pptx() helper builds a minimal OOXML zip with two
 * slides, and file() writes arbitrary bytes under a chosen extension. waitWhileLoading polls a
 * DocReader whose open runs on another thread. Results are checked either through listener calls
 * found by number or through the reader's loadStatus field.
 */
package com.tencent.tbs.license.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.tencent.mtt.external.reader.RecordingListener;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class OfficeReadersTest {
    /**
     * Template for one slide with two paragraphs. String.format fills the first %s with the title
     * and the second with the body line.
     */
    private static final String SLIDE = "<p:sld xmlns:p=\"p\" xmlns:a=\"a\"><p:cSld><p:spTree><p:sp><p:txBody>"
            + "<a:p><a:r><a:t>%s</a:t></a:r></a:p><a:p><a:r><a:t>%s</a:t></a:r></a:p>"
            + "</p:txBody></p:sp></p:spTree></p:cSld></p:sld>";

    /**
     * Writes slide2 before slide1 in the zip. The test expects slide1's text in the first view, so
     * slide order must come from the slide names and not from the zip's entry order.
     */
    static File pptx() throws Exception {
        File f = File.createTempFile("deck", ".pptx");
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            zip.putNextEntry(new ZipEntry("[Content_Types].xml"));
            zip.write("<Types/>".getBytes(StandardCharsets.UTF_8));
            String[][] slides = {{"ppt/slides/slide2.xml", "Results", "All tests pass"},
                    {"ppt/slides/slide1.xml", "Quarterly review", "Agenda"}};
            for (String[] s : slides) {
                zip.putNextEntry(new ZipEntry(s[0]));
                zip.write(String.format(SLIDE, s[1], s[2]).getBytes(StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    /**
     * Waits up to about 3 s (300 × 10 ms) while loadStatus stays LOADING. On timeout the caller's
     * assertion sees LOADING and fails.
     */
    private static void waitWhileLoading(DocReader reader) throws InterruptedException {
        for (int i = 0; i < 300 && reader.loadStatus == ErrorCode.LOADING; i++) {
            Thread.sleep(10);
        }
    }

    /**
     * Writes the given bytes under a name ending in ext, so a reader sees the extension it expects
     * with whatever content the test wants.
     */
    static File file(String ext, byte[] content) throws Exception {
        File f = File.createTempFile("doc", ext);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content);
        }
        return f;
    }

    @Test
    public void pptxControllerShowsSlidesOfTheDeck() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout view = new FrameLayout(activity);
        RecordingListener host = new RecordingListener();
        PptxReaderController reader = new PptxReaderController();
        reader.setActivity(activity);
        reader.setView(view);
        reader.setCallbackListener(host);
        reader.setPaths(activity.getCacheDir().getPath(), activity.getCacheDir().getPath());

        reader.openFile(pptx().getPath(), "pptx");

        RecordingListener.Call open = host.await(19);
        assertNotNull(open);
        assertEquals(0, open.arg2);
        // Two slides give totalpage 2 in the bundle carried by call 303.
        assertEquals(2, ((Bundle) host.await(303).arg2).getInt("totalpage"));
        // The view receives a ScrollView whose LinearLayout holds one TextView per slide, with
        // title and body joined by a newline.
        LinearLayout pages = (LinearLayout) ((ScrollView) view.getChildAt(0)).getChildAt(0);
        assertEquals("Quarterly review\nAgenda", ((TextView) pages.getChildAt(0)).getText().toString());
        assertEquals("Results\nAll tests pass", ((TextView) pages.getChildAt(1)).getText().toString());
        reader.close();
    }

    @Test
    public void pptxControllerRejectsMissingAndUnknownFiles() throws Exception {
        // Only a listener is set here; the test checks just the codes reported for the two failed
        // opens.
        RecordingListener host = new RecordingListener();
        PptxReaderController reader = new PptxReaderController();
        reader.setCallbackListener(host);

        reader.openFile("/nonexistent/deck.pptx", "pptx");
        assertEquals(ErrorCode.FILE_NOT_FOUND.getCode(), host.find(19).arg2);

        // Clearing the recorded calls keeps the first failure's call 19 from being found for the
        // second open.
        host.calls.clear();
        // Plain ASCII text under a .pptx name is not a zip. The test expects OPEN_FAILED and a
        // call 210 whose errmsg starts with "open:doc".
        reader.openFile(file(".pptx", "plain text".getBytes(StandardCharsets.US_ASCII)).getPath(), "pptx");
        assertEquals(ErrorCode.OPEN_FAILED.getCode(), host.find(19).arg2);
        assertTrue(((Bundle) host.find(210).arg1).getString("errmsg").startsWith("open:doc"));
    }

    @Test
    public void pptReaderReportsWhatKindOfFileItGot() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingListener host = new RecordingListener();
        PptReader reader = new PptReader();
        reader.a(activity);
        reader.a(new FrameLayout(activity));
        reader.a(host);

        // Eight arbitrary bytes under a .ppt name must be reported as CORRUPT_FILE.
        reader.b(file(".ppt", new byte[]{1, 2, 3, 4, 5, 6, 7, 8}).getPath(), null);
        assertEquals(ErrorCode.CORRUPT_FILE.getCode(), host.await(19).arg2);

        Bundle reply = new Bundle();
        // Command 10001 fills the reply bundle with the reader's name.
        reader.a(10001, null, reply);
        assertEquals("PPTReader", reply.getString("name"));
        reader.a();

        // An OOXML deck given to the 97-2003 reader, with no fallback handler.
        PptReader other = new PptReader();
        other.a(activity);
        other.a(new FrameLayout(activity));
        other.a(host);
        // Drops the first reader's calls so that only the second reader's reply is left to find
        // under 19.
        host.calls.clear();
        other.b(pptx().getPath(), null);
        assertEquals(ErrorCode.OOXML_FORMAT.getCode(), host.await(19).arg2);
        other.a();
    }

    @Test
    public void docReaderFailsMissingFileAndFlagsOoxml() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingListener host = new RecordingListener();
        DocReader reader = new DocReader();
        reader.a(activity);
        reader.a(host);
        reader.a(activity.getFilesDir().getPath(), activity.getCacheDir().getPath());

        // A pptx deck handed to DocReader ends loading with OFFICE_XML_FILE in loadStatus.
        reader.b(pptx().getPath(), null);
        waitWhileLoading(reader);
        assertEquals(ErrorCode.OFFICE_XML_FILE, reader.loadStatus);

        // openFailed is checked right after openDocument returns, with no wait, for a path that
        // does not exist.
        reader.openDocument("/nonexistent/letter.doc", null);
        assertTrue(host.openFailed);

        reader.openDocument(file(".doc", "not a word file".getBytes(StandardCharsets.US_ASCII)).getPath(), null);
        waitWhileLoading(reader);
        assertEquals(ErrorCode.READ_ERROR, reader.loadStatus);
        // Runs the main looper's pending work before a() is called and call 5 is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        reader.a();
        assertNotNull(host.find(5));
    }

    @Test
    public void docReaderOpensASecondFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RecordingListener host = new RecordingListener();
        DocReader reader = new DocReader();
        reader.a(activity);
        reader.a(host);
        reader.a(activity.getFilesDir().getPath(), activity.getCacheDir().getPath());

        reader.b("/nonexistent/first.doc", null);
        // The missing first file fails on the reader's open thread, so openFailed is polled rather
        // than read at once.
        for (int i = 0; i < 300 && !host.openFailed; i++) {
            Thread.sleep(10);
        }
        assertTrue(host.openFailed);

        // The second request gets its own open thread instead of restarting the finished one.
        reader.b(pptx().getPath(), null);
        waitWhileLoading(reader);
        assertEquals(ErrorCode.OFFICE_XML_FILE, reader.loadStatus);
        reader.a();
    }
}
