/*
 * Stand-in for the MuPDF "fitz" renderer (com.artifex.mupdf.fitz), which no registry serves.
 * A renderer is not rebuilt here: this plain stand-in lets the project's PDF code run.
 */
package com.artifex.mupdf.fitz;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads only the page count, the first MediaBox and whether the file is encrypted; pages are
 * drawn blank.
 */
public class Document {
    /**
     * Counts page objects in the raw bytes, so any inside compressed streams are missed, unlike
     * MuPDF, which reads the page tree.
     */
    private static final Pattern PAGE = Pattern.compile("/Type\\s*/Page(?![a-zA-Z])");
    private static final Pattern BOX = Pattern.compile(
            "/MediaBox\\s*\\[\\s*([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)\\s+([-0-9.]+)");
    private final int pages;
    private final Rect box;
    private final boolean encrypted;
    private boolean authenticated;

    private Document(String text) {
        Matcher m = PAGE.matcher(text);
        int n = 0;
        while (m.find()) {
            n++;
        }
        pages = n;
        Matcher b = BOX.matcher(text);
        box = b.find() ? new Rect(Float.parseFloat(b.group(1)), Float.parseFloat(b.group(2)),
                Float.parseFloat(b.group(3)), Float.parseFloat(b.group(4))) : new Rect(0, 0, 612, 792);
        encrypted = text.contains("/Encrypt");
    }

    public static Document openDocument(String filename) {
        try {
            return openDocument(Files.readAllBytes(new File(filename).toPath()), "application/pdf");
        } catch (IOException e) {
            throw new RuntimeException("cannot open document: " + filename, e);
        }
    }

    /**
     * Ignores magic and reads every buffer as PDF text, unlike MuPDF, which picks a document
     * handler by it.
     */
    public static Document openDocument(byte[] buffer, String magic) {
        return new Document(new String(buffer, StandardCharsets.ISO_8859_1));
    }

    public void layout(float width, float height, float em) {
    }

    public int countPages() {
        return pages;
    }

    public String getMetaData(String key) {
        return null;
    }

    public boolean isReflowable() {
        return false;
    }

    public Location locationFromPageNumber(int page) {
        return new Location(page);
    }

    public int pageNumberFromLocation(Location loc) {
        return loc.page;
    }

    public long makeBookmark(Location loc) {
        return loc.page;
    }

    public Location findBookmark(long mark) {
        return new Location((int) mark);
    }

    public Page loadPage(int number) {
        if (number < 0 || number >= pages) {
            throw new IllegalArgumentException("invalid page number: " + number);
        }
        return new Page(box);
    }

    public boolean needsPassword() {
        return encrypted && !authenticated;
    }

    /**
     * Ignores the password, so an encrypted file never authenticates, unlike MuPDF, which checks
     * it.
     */
    public boolean authenticatePassword(String password) {
        authenticated = !encrypted;
        return authenticated;
    }

    public void destroy() {
    }
}
