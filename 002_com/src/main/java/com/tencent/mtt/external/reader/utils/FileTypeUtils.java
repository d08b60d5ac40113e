/*
 * Classifies file extensions for the reader and checks short names. A static block builds
 * SUPPORTED_EXTS once from a twelve-character flag string, and isSupportedExtension matches
 * against that list, while the category checks match against fixed arrays. Each check lowercases
 * its argument and compares the whole string, so "DOCX" matches but "report.docx" does not.
 * isValidFileName combines a length limit with the special-character and Chinese-character regex
 * checks.
 */
package com.tencent.mtt.external.reader.utils;

import android.content.Context;
import android.text.TextUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FileTypeUtils {

    /**
     * Filled only by the static block; because it is public and mutable, any later add or remove
     * changes what isSupportedExtension accepts.
     */
    public static ArrayList<String> SUPPORTED_EXTS = new ArrayList<String>();

    private static final String PLUGINS_CACHE_DIR = "plugins_cache";

    private static final String [] TXT_EXTS = new String[] {
        "txt"
    };

    private static final String [] DOC_EXTS = new String[] {
        "doc", "docx", "rtf"
    };

    private static final String [] SHEET_EXTS = new String[] {
        "xls", "xlsx", "csv", "xlsm"
    };

    private static final String [] SLIDE_EXTS = new String[] {
        "ppt", "pptx"
    };

static {

    // Each position gates extensions: 0 pdf, 1 doc/docx, 2 ppt/pptx, 3 xls/xlsx, 4 txt, 5 epub, 6
    // chm, 7 ofd, 8 dwg, and 9 to 11 add rtf, csv and xlsm only when parent position 1 or 3 is
    // also '1'. Here position 7 is '0', so "ofd" is left out and every other extension is added.
    String mask = "111111101111";
    if (mask.charAt(0) == '1') {
        SUPPORTED_EXTS.add("pdf");
    }
    if (mask.charAt(1) == '1') {
        SUPPORTED_EXTS.add("doc");
        SUPPORTED_EXTS.add("docx");        
    }
    if (mask.charAt(2) == '1') {
        SUPPORTED_EXTS.add("ppt");
        SUPPORTED_EXTS.add("pptx");        
    }
    if (mask.charAt(3) == '1') {
        SUPPORTED_EXTS.add("xls");
        SUPPORTED_EXTS.add("xlsx");        
    }
    if (mask.charAt(4) == '1') {
        SUPPORTED_EXTS.add("txt");
    }

    if (mask.charAt(5) == '1') {
        SUPPORTED_EXTS.add("epub");
    }
    if (mask.charAt(6) == '1') {
        SUPPORTED_EXTS.add("chm");
    }
    if (mask.charAt(7) == '1') {
        SUPPORTED_EXTS.add("ofd");
    }
    if (mask.charAt(8) == '1') {
        SUPPORTED_EXTS.add("dwg");
    }
    // rtf depends on the Word flag as well as its own, so a '0' at position 1 drops doc, docx and
    // rtf together.
    if (mask.charAt(1) == '1' && mask.charAt(9) == '1') {
        SUPPORTED_EXTS.add("rtf");
    }
    if (mask.charAt(3) == '1' && mask.charAt(10) == '1') {
        SUPPORTED_EXTS.add("csv");
    }
    if (mask.charAt(3) == '1' && mask.charAt(11) == '1') {
        SUPPORTED_EXTS.add("xlsm");
    }
}

    public static boolean isTextFile(String filename) {
        // Null or empty input returns false before toLowerCase is reached; the same guard opens
        // each category check below.
        if (TextUtils.isEmpty(filename))
            return false;

        String lowercase = filename.toLowerCase();
        for (String ext: TXT_EXTS) {
            if (lowercase.equals(ext))
                return true;
        }

        return false;
    }

    public static boolean isWordDocument(String filename) {
        if (TextUtils.isEmpty(filename))
            return false;

        String lowercase = filename.toLowerCase();
        for (String ext: DOC_EXTS) {
            if (lowercase.equals(ext))
                return true;
        }

        return false;
    }

    public static boolean isSpreadsheet(String filename) {
        if (TextUtils.isEmpty(filename))
            return false;

        String lowercase = filename.toLowerCase();
        for (String ext: SHEET_EXTS) {
            if (lowercase.equals(ext))
                return true;
        }

        return false;
    }

    public static boolean isPresentation(String filename) {
        if (TextUtils.isEmpty(filename))
            return false;

        String lowercase = filename.toLowerCase();
        for (String ext: SLIDE_EXTS) {
            if (lowercase.equals(ext))
                return true;
        }

        return false;
    }

    private static boolean isInSupportedList(String filename) {
        if (TextUtils.isEmpty(filename))
            return false;

        String lowercase = filename.toLowerCase();
        for (String ext: SUPPORTED_EXTS) {
            if (lowercase.equals(ext))
                return true;
        }

        return false;
    }

    public static boolean isImageType(String filepath) {
        return false;
    }

    public static boolean isArchiveType(String filepath) {
        return false;
    }

    public static boolean isMediaType(String filepath) {
        return false;
    }

    public static boolean isDrawingType(String filepath) {
        return false;
    }

    public static boolean isCacheSupported(String filename) {
        if (TextUtils.isEmpty(filename))
            return false;

        String lowercase = filename.toLowerCase();
        // Lowercases the value before delegating, so the support manager sees one case; empty
        // input returns false without consulting it.
        return FileSupportManager.getInstance().isSupported(lowercase);
    }

    public static boolean isSupportedExtension(String filename) {
        return isInSupportedList(filename);
    }

    public static boolean isLegacyFormat(String filename) {
        // Compares case-sensitively, so only the exact strings "pptx", "docx" and "rtf" give
        // false; "DOCX" or "xls" give true.
        return !(filename.equals("pptx") || filename.equals("docx") || filename.equals("rtf"));
    }

    public static boolean isKnownType(String filename) {
        return isImageType(filename) || isArchiveType(filename) || isMediaType(filename);
    }

    public static boolean isSupported(String filename) {
        return isKnownType(filename) || isDrawingType(filename);
    }

    public static boolean isValidFileName(String filename) {
        if (TextUtils.isEmpty(filename))
            return false;

        String lowercase = filename.toLowerCase();
        // Accepts 1 to 10 characters, so "spreadsheet" (11) fails here.
        if (!(lowercase.length() > 0 && lowercase.length() <= 10)) {
            return false;
        }

        if (hasSpecialChars(lowercase))
            return false;
        
        if (containsChinese(lowercase))
            return false;

        return true;
    }

    public static boolean hasSpecialChars(String filename) {
        // Matches ASCII punctuation including space, underscore and period, full-width Chinese
        // punctuation, and newline, carriage return or tab. One hit anywhere returns true, so
        // "a.b" or "my_file" count as special.
        String regEx="[ _`~!@#$%^&*()+=|{}':;',\\[\\].<>/?~！@#￥%……&*（）——+|{}【】‘；：”“’。，、？]|\n|\r|\t";
        Pattern pattern = Pattern.compile(regEx);
        Matcher matcher = pattern.matcher(filename);
        return matcher.find();
    }

    public static boolean containsChinese(String filename) {
        // Covers the CJK ideograph range U+4E00 to U+9FA5; Chinese punctuation is caught by
        // hasSpecialChars instead.
        Pattern p = Pattern.compile("[\u4e00-\u9fa5]");
        Matcher m = p.matcher(filename);
        return m.find();
    }

    public static File getPluginsCacheDir(Context context) {
        // getDir creates the directory if it is missing, in this app's private storage.
        return context.getDir(PLUGINS_CACHE_DIR, Context.MODE_PRIVATE);
    }
}
