package com.tencent.tbs.license.reader;

/**
 * Checks the file a workbook is to open: it must be a package this reader opens; an encrypted
 * one would be read from its decrypted copy (d), which this reader does not make.
 */
public class oz {
    private final ik1 workbook;
    private String path;

    public oz(ik1 workbook) {
        this.workbook = workbook;
    }

    /** False when the file is not a workbook package (the password is not needed for those). */
    public boolean a(String filePath, String password) {
        this.path = filePath;
        return ik1.isZip(filePath);
    }

    /** Points the workbook at the checked file. */
    public void b() {
        workbook.E().b(path);
    }

    /** The decrypted copy to read instead; none. */
    public String d() {
        return "";
    }
}
