/*
 * Reads an .xlsx zip into per-sheet maps of cell text and serves them to a sheet view and the host
 * callback. V reads the source's path, then loads shared strings, workbook relationships and the
 * sheet list, and parses each sheet's cells. While parsing, it turns shared-string indexes and
 * booleans into text. Cell edits live in a map keyed by sheet, row and column, which cell() checks
 * before the parsed text; the file itself is never written. Sheet switching, search, zoom,
 * rendering and size queries work on the active sheet index and report to the host through
 * numbered actions with Bundles.
 */
package com.tencent.tbs.license.reader;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.util.Xml;

import com.IxraNia.ReaderCallback;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * An OOXML workbook (.xlsx) opened for reading: its sheets with their cell texts (shared strings,
 * inline strings and values), the sheet shown, cell edits not yet saved and the current search.
 * The host's ReaderCallback gives the file and hears the results.
 */
public class ik1 {
    /** One sheet: its name and cell texts by (row << 16 | column), both from 0. */
    public static class Sheet {
        public final String name;
        /**
         * A TreeMap keeps keys in row-major order for columns below 65536, so search visits cells
         * top to bottom and left to right.
         */
        final TreeMap<Long, String> cells = new TreeMap<Long, String>();
        /**
         * These hold one past the highest row and column put, so a sheet holding only B3 reports 3
         * rows and 2 columns. Empty cells are not stored.
         */
        int rows;
        int cols;

        Sheet(String name) {
            this.name = name;
        }

        public String get(int row, int col) {
            return cells.get(key(row, col));
        }

        void put(int row, int col, String text) {
            cells.put(key(row, col), text);
            rows = Math.max(rows, row + 1);
            cols = Math.max(cols, col + 1);
        }

        public int rowCount() {
            return rows;
        }

        public int colCount() {
            return cols;
        }

        static long key(int row, int col) {
            // B3 (row 2, column 1) gives 0x20001. Keys stay unique only while columns fit in 16
            // bits.
            return ((long) row << 16) | col;
        }
    }

    /** Where the workbook is read from. */
    public class Source {
        String path;
        String password;

        /** The plain file. */
        public void b(String filePath) {
            // This clears any password set earlier through a.
            path = filePath;
            password = null;
        }

        /** A file shown read-only. */
        public void d(String filePath) {
            b(filePath);
        }

        /** A file opened with its password. */
        public void a(String filePath, String pwd) {
            path = filePath;
            password = pwd;
        }

        /** Read from another (for example a decrypted) copy. */
        public void c(String redirect) {
            // Only the path changes, so a password set earlier stays.
            path = redirect;
        }
    }

    /** The sheets of the workbook. */
    public class Book {
        public List<String> d() {
            // Builds a new list on each call, in sheet order.
            return x();
        }

        public int count() {
            return sheets.size();
        }
    }

    private final ReaderCallback callback;
    private final Source source = new Source();
    private final Book book = new Book();
    final List<Sheet> sheets = new ArrayList<Sheet>();
    /**
     * Keys are (sheet << 40) | Sheet.key(row, col), so one map holds the edits of every sheet;
     * sheet 1, cell B3 is 0x10000020001.
     */
    private final Map<Long, String> edits = new HashMap<Long, String>();
    /**
     * Each entry is {row, column} of a matching cell. match indexes into this list and is -1 when
     * there is none.
     */
    private final List<long[]> matches = new ArrayList<long[]>();
    private int match = -1;
    /**
     * This is an index into sheets. It changes only through action 336 with a valid index, and m
     * resets it.
     */
    int active;
    private km1 view;
    private float topOffset;
    private boolean confirmed;

    public ik1(ReaderCallback callback) {
        this.callback = callback;
    }

    public Source E() {
        return source;
    }

    public Book S() {
        return book;
    }

    public List<String> x() {
        List<String> names = new ArrayList<String>();
        for (Sheet s : sheets) {
            names.add(s.name);
        }
        return names;
    }

    public Sheet sheet(int index) {
        // Gives null outside the range, which callers use as a validity test.
        return index >= 0 && index < sheets.size() ? sheets.get(index) : null;
    }

    /** Forgets a previous open. */
    public void m() {
        // V appends to sheets, so m must run before a second V or the old sheets remain.
        sheets.clear();
        edits.clear();
        f0();
        active = 0;
    }

    /** Whether the file of the callback is a package this reader opens (a zip). */
    public boolean f(int mode) {
        // A negative mode is refused. Only the callback's file path is checked here, not the
        // source's path.
        return mode >= 0 && isZip(callback.getFilePath());
    }

    static boolean isZip(String path) {
        if (path == null) {
            return false;
        }
        try (InputStream in = new FileInputStream(path)) {
            // The && stops after a first byte other than 'P'. End of file reads -1 and so gives
            // false.
            return in.read() == 'P' && in.read() == 'K';
        } catch (IOException e) {
            return false;
        }
    }

    /** Reads the workbook from the source. */
    public el V() throws fl {
        // A missing path, or one that is not a regular file, gives FILE_NOT_FOUND.
        if (source.path == null || !new File(source.path).isFile()) {
            throw new fl(el.s, "no file");
        }
        try (ZipFile zip = new ZipFile(source.path)) {
            List<String> strings = sharedStrings(zip);
            Map<String, String> targets = relationships(zip);
            // Every listed sheet gets a Sheet; one whose part cannot be found stays empty.
            for (String[] s : sheetRefs(zip)) {
                Sheet sheet = new Sheet(s[0]);
                String target = targets.get(s[1]);
                // Targets are relative to xl/ unless they start with a slash:
                // "worksheets/sheet1.xml" becomes "xl/worksheets/sheet1.xml", and
                // "/xl/worksheets/sheet1.xml" loses its slash.
                ZipEntry e = target == null ? null : zip.getEntry(target.startsWith("/") ? target.substring(1) : "xl/" + target);
                if (e != null) {
                    try (InputStream in = zip.getInputStream(e)) {
                        readSheet(in, strings, sheet);
                    }
                }
                sheets.add(sheet);
            }
        } catch (IOException | RuntimeException e) {
            throw new fl(el.u, "not a workbook: " + e.getMessage());
        } catch (Exception e) {
            throw new fl(el.u, "bad workbook xml: " + e.getMessage());
        }
        // No sheets gives NO_SHEET without telling the host the workbook is ready.
        if (sheets.isEmpty()) {
            return el.w;
        }
        callback.notifyReady();
        return el.a;
    }

    private static XmlPullParser parser(InputStream in) throws Exception {
        XmlPullParser p = Xml.newPullParser();
        // With namespaces off, names keep their prefixes, hence local() and the literal "r:id"
        // attribute name.
        p.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, false);
        p.setInput(in, "UTF-8");
        return p;
    }

    private static String local(String name) {
        int colon = name.indexOf(':');
        // "x:si" becomes "si"; a name without a colon is returned unchanged.
        return colon < 0 ? name : name.substring(colon + 1);
    }

    private static List<String> sharedStrings(ZipFile zip) throws Exception {
        List<String> out = new ArrayList<String>();
        ZipEntry e = zip.getEntry("xl/sharedStrings.xml");
        if (e == null) {
            return out;
        }
        try (InputStream in = zip.getInputStream(e)) {
            XmlPullParser p = parser(in);
            StringBuilder sb = null;
            boolean text = false;
            boolean phonetic = false;
            // Each si yields one entry in document order, so list indexes match shared-string cell
            // values. Its t runs are joined, and text inside rPh phonetic runs is skipped.
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG) {
                    String n = local(p.getName());
                    if (n.equals("si")) {
                        sb = new StringBuilder();
                    }
                    if (n.equals("rPh")) {
                        phonetic = true;
                    }
                    // Only a t start tag outside rPh turns collection on. Any other start tag, and
                    // every end tag, turns it off.
                    text = n.equals("t") && !phonetic;
                } else if (ev == XmlPullParser.END_TAG) {
                    // An empty si still adds an empty string, which keeps later indexes aligned.
                    if (local(p.getName()).equals("si") && sb != null) {
                        out.add(sb.toString());
                    }
                    if (local(p.getName()).equals("rPh")) {
                        phonetic = false;
                    }
                    text = false;
                } else if (ev == XmlPullParser.TEXT && text && sb != null) {
                    sb.append(p.getText());
                }
            }
        }
        return out;
    }

    private static Map<String, String> relationships(ZipFile zip) throws Exception {
        Map<String, String> out = new HashMap<String, String>();
        ZipEntry e = zip.getEntry("xl/_rels/workbook.xml.rels");
        if (e == null) {
            return out;
        }
        try (InputStream in = zip.getInputStream(e)) {
            XmlPullParser p = parser(in);
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG && local(p.getName()).equals("Relationship")) {
                    // Maps each relationship Id to its Target, which V joins with the sheet's
                    // r:id.
                    out.put(p.getAttributeValue(null, "Id"), p.getAttributeValue(null, "Target"));
                }
            }
        }
        return out;
    }

    /** (name, relationship id) of each sheet, in workbook order. */
    private static List<String[]> sheetRefs(ZipFile zip) throws Exception {
        List<String[]> out = new ArrayList<String[]>();
        ZipEntry e = zip.getEntry("xl/workbook.xml");
        if (e == null) {
            // V turns this IOException into OPEN_FAILED.
            throw new IOException("no xl/workbook.xml");
        }
        try (InputStream in = zip.getInputStream(e)) {
            XmlPullParser p = parser(in);
            for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
                if (ev == XmlPullParser.START_TAG && local(p.getName()).equals("sheet")) {
                    // name or id is null when the attribute is absent.
                    out.add(new String[]{p.getAttributeValue(null, "name"), p.getAttributeValue(null, "r:id")});
                }
            }
        }
        return out;
    }

    private static void readSheet(InputStream in, List<String> strings, Sheet sheet) throws Exception {
        XmlPullParser p = parser(in);
        // ref, type and value describe the open c element, and value is non-null only inside a
        // cell.
        String ref = null;
        String type = null;
        StringBuilder value = null;
        boolean inValue = false;
        boolean phonetic = false;
        for (int ev = p.getEventType(); ev != XmlPullParser.END_DOCUMENT; ev = p.next()) {
            if (ev == XmlPullParser.START_TAG) {
                String n = local(p.getName());
                if (n.equals("c")) {
                    ref = p.getAttributeValue(null, "r");
                    type = p.getAttributeValue(null, "t");
                    value = new StringBuilder();
                } else {
                    if (n.equals("rPh")) {
                        phonetic = true;
                    }
                    // Only v and t text inside a cell and outside phonetic runs is kept. Any other
                    // start tag, such as a formula f, stops collection.
                    inValue = value != null && !phonetic && (n.equals("v") || n.equals("t"));
                }
            } else if (ev == XmlPullParser.TEXT && inValue) {
                value.append(p.getText());
            } else if (ev == XmlPullParser.END_TAG) {
                if (local(p.getName()).equals("rPh")) {
                    phonetic = false;
                }
                // A cell without an r attribute is skipped.
                if (local(p.getName()).equals("c") && ref != null && value != null) {
                    String text = value.toString();
                    // A shared-string cell holds an index: "3" becomes strings.get(3), and an
                    // index past the end gives empty text. Non-numeric text throws
                    // NumberFormatException.
                    if ("s".equals(type) && text.length() > 0) {
                        int idx = Integer.parseInt(text.trim());
                        text = idx < strings.size() ? strings.get(idx) : "";
                    } else if ("b".equals(type)) {
                        // "1" becomes TRUE and anything else FALSE. Other types keep their raw
                        // text.
                        text = "1".equals(text) ? "TRUE" : "FALSE";
                    }
                    int[] rc = cellRef(ref);
                    sheet.put(rc[0], rc[1], text);
                    // Clearing value ends the cell, so v or t text outside a c is ignored.
                    value = null;
                }
                inValue = false;
            }
        }
    }

    /** "B3" as {2, 1}: row and column from 0. */
    static int[] cellRef(String ref) {
        int col = 0;
        int i = 0;
        String r = ref.toUpperCase(Locale.US);
        while (i < r.length() && Character.isLetter(r.charAt(i))) {
            // Letters count in base 26 with A as 1: "AB" gives 1 * 26 + 2 = 28, so column 27.
            col = col * 26 + (r.charAt(i) - 'A' + 1);
            i++;
        }
        // A reference without digits after the letters makes parseInt throw.
        return new int[]{Integer.parseInt(r.substring(i)) - 1, col - 1};
    }

    public void a(km1 sheetView) {
        this.view = sheetView;
    }

    /** The text of a cell of the shown sheet, edits included. */
    public String cell(int row, int col) {
        // Uses the same key layout as a(js1), so an edit overrides the parsed text.
        String edited = edits.get(((long) active << 40) | Sheet.key(row, col));
        if (edited != null) {
            return edited;
        }
        Sheet s = sheet(active);
        return s == null ? null : s.get(row, col);
    }

    public int getActiveSheet() {
        return active;
    }

    /** Stops: the edits stay until saved or reverted. */
    public void c(boolean save) {
        // Saving only calls q, which keeps edits in memory.
        if (save) {
            q();
        }
    }

    public void Z() {
        if (view != null) {
            view.invalidate();
        }
    }

    /** Back closes a search first; otherwise it is left to the host. */
    public boolean U() {
        // Returns true (handled) only while matches exist, after clearing them.
        if (!matches.isEmpty()) {
            f0();
            return true;
        }
        return false;
    }

    public void u() {
        // Dropping the view makes later Z, d0, h and render calls do nothing to it.
        m();
        view = null;
    }

    public void h(float offset) {
        topOffset = offset;
        if (view != null) {
            // An offset of -40 gives 40, and any positive offset gives 0.
            view.setTopOffset(Math.max(0f, -offset));
        }
    }

    /** Applies a host change: a cell edit (sheet, row, col, text), reverting edits, or saving. */
    public void a(js1 job) {
        // Other job kinds change nothing, but the state is still sent and the view redrawn.
        switch (job.d) {
            case HANDLE_MODIFICATION:
                if (job.c != null) {
                    // The sheet defaults to the active one. Missing row or col read as 0.
                    int sheet = job.c.getInt("sheet", active);
                    edits.put(((long) sheet << 40) | Sheet.key(job.c.getInt("row"), job.c.getInt("col")),
                            job.c.getString("text", ""));
                }
                break;
            case HANDLE_REVERT:
                edits.clear();
                break;
            case SAVE_FILE:
                // Saving only reports FATAL to the host, and the edits stay.
                callback.reportError(el.n0, "save", "writing a workbook back is not supported");
                break;
        }
        Bundle state = v();
        callback.sendAction(104, state, null);
        Z();
    }

    public boolean isModified() {
        return !edits.isEmpty();
    }

    /** The workbook's state for the host. */
    public Bundle v() {
        Bundle b = new Bundle();
        b.putInt("sheet_count", sheets.size());
        b.putInt("active_sheet", active);
        b.putBoolean("modified", isModified());
        // Revert clears all edits, so it is possible exactly when something is modified.
        b.putBoolean("canrevert", isModified());
        return b;
    }

    /** 336 shows sheet arg; 337 and 338 zoom in and out. */
    public void b(int action, Object arg) {
        // The argument must be an Integer naming an existing sheet. The search is cleared because
        // its matches belong to the old sheet.
        if (action == 336 && arg instanceof Integer && sheet((Integer) arg) != null) {
            active = (Integer) arg;
            f0();
            callback.sendAction(229, null, null);
        } else if (view != null && (action == 337 || action == 338)) {
            // 1.25 and 0.8 multiply to 1, so one zoom in and one zoom out return to the same
            // scale.
            view.zoom(action == 337 ? 1.25f : 0.8f);
        }
        // The view is redrawn for every action, even an unknown one.
        Z();
    }

    public void f0() {
        matches.clear();
        match = -1;
    }

    /** Finds text in the shown sheet (ignoring case) and goes to the first, next or previous match. */
    public void a(String text, yk1.a direction) {
        // NONE starts a new search; any other direction steps through the existing matches.
        if (direction == yk1.a.NONE) {
            f0();
            Sheet s = sheet(active);
            String needle = text == null ? "" : text.toLowerCase(Locale.ROOT);
            if (s != null && needle.length() > 0) {
                // Only cells parsed from the file are visited, each tested through cell() so
                // edited text is what matches.
                for (Map.Entry<Long, String> e : s.cells.entrySet()) {
                    String v = cell((int) (e.getKey() >> 16), (int) (e.getKey() & 0xffff));
                    if (v != null && v.toLowerCase(Locale.ROOT).contains(needle)) {
                        matches.add(new long[]{e.getKey() >> 16, e.getKey() & 0xffff});
                    }
                }
            }
            match = matches.isEmpty() ? -1 : 0;
        } else if (!matches.isEmpty()) {
            int n = matches.size();
            // Steps wrap: with 3 matches, NEXT from 2 gives 0 and PREVIOUS from 0 gives 2.
            match = direction == yk1.a.NEXT ? (match + 1) % n : (match - 1 + n) % n;
        }
        Bundle b = new Bundle();
        // The index is sent 1-based, so it is 0 when there is no match.
        b.putInt("find_curIdx", match + 1);
        b.putInt("find_total", matches.size());
        callback.sendAction(101, b, null);
        if (match >= 0 && view != null) {
            long[] m = matches.get(match);
            view.showCell((int) m[0], (int) m[1]);
        }
    }

    /** Renders sheet startpage to a bitmap of the given size and hands it to the host (302). */
    public void a(int startpage, boolean withoutPadding, float scale, int width, int height) {
        // This needs a view, a valid sheet index and a positive size; otherwise nothing is sent.
        if (view == null || sheet(startpage) == null || width <= 0 || height <= 0) {
            return;
        }
        // A NaN scale is drawn at 1.
        Bitmap bmp = view.render(startpage, width, height, Float.isNaN(scale) ? 1f : scale);
        Bundle b = new Bundle();
        b.putInt("page", startpage);
        callback.sendAction(302, b, bmp);
    }

    /** Each sheet's drawn size (333). */
    public void a(Bundle extra, Bundle result) {
        int n = sheets.size();
        int[] w = new int[n];
        int[] h = new int[n];
        for (int i = 0; i < n; i++) {
            // A sheet's size is its column or row count times the fixed cell size, at least one
            // cell, so an empty sheet still has a nonzero size.
            w[i] = Math.max(1, sheets.get(i).cols) * km1.CELL_WIDTH;
            h[i] = Math.max(1, sheets.get(i).rows) * km1.CELL_HEIGHT;
        }
        result.putInt("startpage", 0);
        // With no sheets, endpage is -1 and the arrays are empty.
        result.putInt("endpage", n - 1);
        result.putIntArray("page_width_arr", w);
        result.putIntArray("page_height_arr", h);
    }

    public void d0() {
        if (view != null) {
            view.invalidate();
        }
    }

    /** The title: the file's name. */
    public String y() {
        return callback.getFileName();
    }

    public void b(boolean confirmed) {
        this.confirmed = confirmed;
        callback.setConfirmed(confirmed);
    }

    /** A password for an encrypted workbook: such workbooks are not opened, so it is refused. */
    public void o(String pwd) {
        Bundle b = new Bundle();
        // Every password is reported invalid without being checked.
        b.putBoolean("validpass", false);
        callback.sendAction(220, b, null);
    }

    /** Edits are kept in memory only. */
    public void q() {
    }

    /** The font of style xf: the workbook's default font. */
    public hl1.i e(int xf) {
        // A negative xf gives null. Any other value gets a new default font: size 11, black, with
        // no bold, strike, italic or underline.
        return xf < 0 ? null : new hl1.i();
    }
}
