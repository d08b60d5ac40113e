/*
 * Drives the workbook reader as a host would. xlsx writes a small package with the workbook, its
 * relationships, shared strings and two sheets, and Host records every action the reader sends as
 * an id plus two arguments. The tests open the book, read cells back through ik1.cell, switch
 * sheets through the tab bar, search, edit and revert. They also check the status for a missing
 * file and for a file that is not a zip package. The status arrives as the third argument of
 * action 19, and action 12 follows notifyReady.
 */
package com.IxraNia;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.tencent.tbs.license.reader.el;
import com.tencent.tbs.license.reader.ik1;
import com.tencent.tbs.license.reader.qs1;
import com.tencent.tbs.license.reader.sl1;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NativeReaderImplTest {
    static File xlsx() throws Exception {
        File f = File.createTempFile("book", ".xlsx");
        // Sheet1 uses a shared string by index (t="s"), an inline string and a plain number.
        // Shared string 1 is split into the runs "Nor" and "th", which the test expects joined as
        // "North". Sheet2 holds only a boolean at AA3, read back at row index 2, column index 26
        // (A is 0, Z is 25).
        String[][] parts = {
                {"xl/workbook.xml", "<workbook xmlns:r=\"r\"><sheets><sheet name=\"Sales\" sheetId=\"1\" r:id=\"rId1\"/>"
                        + "<sheet name=\"Notes\" sheetId=\"2\" r:id=\"rId2\"/></sheets></workbook>"},
                {"xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/>"
                        + "<Relationship Id=\"rId2\" Target=\"worksheets/sheet2.xml\"/></Relationships>"},
                {"xl/sharedStrings.xml", "<sst><si><t>Region</t></si><si><r><t>Nor</t></r><r><t>th</t></r></si></sst>"},
                {"xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c>"
                        + "<c r=\"B1\" t=\"inlineStr\"><is><t>Total</t></is></c></row><row r=\"2\"><c r=\"A2\" t=\"s\">"
                        + "<v>1</v></c><c r=\"B2\"><v>1250.5</v></c></row></sheetData></worksheet>"},
                {"xl/worksheets/sheet2.xml", "<worksheet><sheetData><row r=\"3\"><c r=\"AA3\" t=\"b\"><v>1</v></c>"
                        + "</row></sheetData></worksheet>"}};
        // Closing the stream in try-with-resources writes the zip's central directory, so the file
        // is a complete package before the reader opens it.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            for (String[] p : parts) {
                zip.putNextEntry(new ZipEntry(p[0]));
                zip.write(p[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        return f;
    }

    /** The host's side: the file, the window, and what the reader reports. */
    static class Host implements ReaderCallback {
        /**
         * Actions are kept in the order sent; last scans them all and returns the newest match, or
         * null if there is none.
         */
        final List<Object[]> actions = new ArrayList<Object[]>();
        final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        final String path;
        ik1 document;

        Host(String path) {
            this.path = path;
        }

        Object[] last(int action) {
            Object[] found = null;
            for (Object[] a : actions) {
                if ((Integer) a[0] == action) {
                    found = a;
                }
            }
            return found;
        }

        @Override public void sendAction(int id, Object a1, Object a2) { actions.add(new Object[]{id, a1, a2}); }
        /**
         * postAction records at once, like sendAction, so posted reports are visible as soon as
         * the reader's call returns.
         */
        @Override public void postAction(int id, Object a1, Object a2) { sendAction(id, a1, a2); }
        /**
         * The workbook is made once and reused, so the test reads the same ik1 the reader filled.
         */
        @Override public ik1 getDocument() { if (document == null) document = new ik1(this); return document; }
        @Override public String getFilePath() { return path; }
        @Override public String getFileName() { return new File(path).getName(); }
        @Override public Activity getActivity() { return activity; }
        /**
         * A fixed 1080 by 1920 screen at scale 2.75 gives the reader stable sizes to lay out with.
         */
        @Override public int getWidth() { return 1080; }
        @Override public int getHeight() { return 1920; }
        @Override public float getScale() { return 2.75f; }
        @Override public String getPassword() { return null; }
        @Override public boolean isReadOnly() { return true; }
        @Override public void showStatus(el errorCode, String s) { }
        @Override public void onSingleTap(int fx, int fy) { }
        @Override public void onScaleBegin(float scale) { }
        @Override public void onScaleEnd(float scale) { }
        @Override public void onScroll(float v) { }
        @Override public void onScrollBegin(float v) { }
        @Override public void onScrollEnd(float scrollY) { }
        @Override public void logError(el errorCode, String msg, Throwable e) { }
        @Override public void reportError(el errorCode, String msg, String extra) { }
        @Override public void showResult(el code) { }
        @Override public String getErrorMessage(Throwable e) { return String.valueOf(e); }
        @Override public void showToast(String strId) { }
        @Override public void hideKeyboard() { }
        @Override public void showNotice(String v) { }
        @Override public void openBook(int mode) { }
        @Override public String getTitle() { return getFileName(); }
        @Override public void showTitle(String sheetName) { }
        @Override public void applyBundle(Bundle bundle) { }
        @Override public void dismiss() { }
        /**
         * notifyReady records action 12 so a test can check the book finished opening;
         * showErrorDialog records -1 with the code and the message.
         */
        @Override public void notifyReady() { sendAction(12, null, null); }
        @Override public void notifyScrollThumbRatio(float ratio) { }
        @Override public void showErrorDialog(el errorCode, String msg, Throwable ex) { sendAction(-1, errorCode, msg); }
        @Override public void setSheetTabs(XLSXSheetTabView.SheetTab t, Map<Integer, String> names, int active) { }
        @Override public void setConfirmed(boolean confirmed) { }
        @Override public boolean isEditing() { return false; }
        @Override public void onCellClick(qs1 selection, boolean isEditTextEntered) { }
        @Override public void restoreState(Bundle instate) { }
        @Override public sl1 getRenderer() { return null; }
        @Override public boolean isEditEnabled() { return false; }
    }

    @Test
    public void hostOpensWorkbookAndSeesSheets() throws Exception {
        Host host = new Host(xlsx().getPath());
        NativeReaderImpl reader = new NativeReaderImpl(host);
        FrameLayout main = new FrameLayout(host.activity);
        reader.attachViews(main);

        reader.openBook(0);

        // el.a is the status the reader reports for a workbook that opened.
        assertSame(el.a, host.last(19)[2]);
        assertNotNull(host.last(12));
        ik1 book = host.document;
        assertEquals("Region", book.cell(0, 0));
        assertEquals("Total", book.cell(0, 1));
        assertEquals("North", book.cell(1, 0));
        assertEquals("1250.5", book.cell(1, 1));
        // The tab bar is expected as the first child of the first child of the container given to
        // attachViews; its second tab belongs to the second sheet.
        LinearLayout tabs = (LinearLayout) ((LinearLayout) main.getChildAt(0)).getChildAt(0);
        assertEquals("Notes", ((TextView) tabs.getChildAt(1)).getText().toString());

        // The click runs jm1.select(1), which makes sheet 1 active and scrolls to A1, so cell()
        // now reads the second sheet.
        tabs.getChildAt(1).performClick();
        assertEquals("TRUE", book.cell(2, 26));

        Bundle result = new Bundle();
        // 10025 writes the host's file name into the result bundle as "title".
        reader.processAction(10025, null, result);
        assertEquals(host.getFileName(), result.getString("title"));
        reader.destroy();
    }

    @Test
    public void searchEditsAndOpenFailures() throws Exception {
        Host host = new Host(xlsx().getPath());
        NativeReaderImpl reader = new NativeReaderImpl(host);
        reader.attachViews(new FrameLayout(host.activity));
        reader.openBook(0);

        Bundle find = new Bundle();
        // 321 starts a search and reports it as action 101; "t" is expected to match twice.
        find.putString("find_text", "t");
        reader.processAction(321, find, null);
        assertEquals(2, ((Bundle) host.last(101)[1]).getInt("find_total"));
        // After one 323 the reported current index is 2.
        reader.processAction(323, null, null);
        assertEquals(2, ((Bundle) host.last(101)[1]).getInt("find_curIdx"));
        // An empty search text gives a total of 0.
        find.putString("find_text", "");
        reader.processAction(321, find, null);
        assertEquals(0, ((Bundle) host.last(101)[1]).getInt("find_total"));

        // 318 writes "text" into the cell at row 1, col 1 (B2) and reports "modified" through
        // action 104; 341 then brings back the value from the file.
        Bundle edit = new Bundle();
        edit.putInt("row", 1);
        edit.putInt("col", 1);
        edit.putString("text", "99");
        reader.processAction(318, edit, null);
        assertEquals("99", host.document.cell(1, 1));
        assertEquals(true, ((Bundle) host.last(104)[1]).getBoolean("modified"));
        reader.processAction(341, null, null);
        assertEquals("1250.5", host.document.cell(1, 1));

        // A path that does not exist gives status el.s; a file that exists but is not a zip gives
        // el.u.
        Host missing = new Host("/nonexistent/book.xlsx");
        NativeReaderImpl r2 = new NativeReaderImpl(missing);
        r2.attachViews(new FrameLayout(missing.activity));
        r2.openBook(0);
        assertSame(el.s, missing.last(19)[2]);

        File text = File.createTempFile("book", ".xlsx");
        // The first stream empties the file, and the second writes comma-separated text, so the
        // .xlsx name alone does not make it a package.
        new FileOutputStream(text).close();
        try (FileOutputStream out = new FileOutputStream(text)) {
            out.write("a,b\n1,2\n".getBytes(StandardCharsets.US_ASCII));
        }
        Host notZip = new Host(text.getPath());
        NativeReaderImpl r3 = new NativeReaderImpl(notZip);
        r3.attachViews(new FrameLayout(notZip.activity));
        r3.openBook(0);
        assertSame(el.u, notZip.last(19)[2]);
    }

    @Test
    public void sharedStringShowsItsTextWithoutTheReading() throws Exception {
        File f = File.createTempFile("kana", ".xlsx");
        String[][] parts = {
                {"xl/workbook.xml", "<workbook xmlns:r=\"r\"><sheets><sheet name=\"Cities\" sheetId=\"1\" r:id=\"rId1\"/>"
                        + "</sheets></workbook>"},
                {"xl/_rels/workbook.xml.rels", "<Relationships><Relationship Id=\"rId1\" Target=\"worksheets/sheet1.xml\"/>"
                        + "</Relationships>"},
                {"xl/sharedStrings.xml", "<sst><si><t>\u6771\u4eac</t><rPh sb=\"0\" eb=\"2\"><t>\u30c8\u30a6\u30ad\u30e7\u30a6</t></rPh>"
                        + "<phoneticPr fontId=\"1\"/></si></sst>"},
                {"xl/worksheets/sheet1.xml", "<worksheet><sheetData><row r=\"1\"><c r=\"A1\" t=\"s\"><v>0</v></c>"
                        + "</row></sheetData></worksheet>"}};
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(f))) {
            for (String[] p : parts) {
                zip.putNextEntry(new ZipEntry(p[0]));
                zip.write(p[1].getBytes(StandardCharsets.UTF_8));
            }
        }
        Host host = new Host(f.getPath());
        // Loads the workbook directly, with no reader or views: getDocument makes the ik1,
        // E().b(path) reads the file, and V returns the status.
        ik1 book = host.getDocument();
        book.E().b(f.getPath());

        assertSame(el.a, book.V());
        // The rPh phonetic run and phoneticPr are skipped, so the cell shows only the si's base t
        // text with no reading appended.
        assertEquals("\u6771\u4eac", book.cell(0, 0));
    }
}
