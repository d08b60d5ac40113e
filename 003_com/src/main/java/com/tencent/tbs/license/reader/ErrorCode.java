/*
 * Instances exist only as these constants, because the constructor is private. Callers can
 * therefore compare codes with ==, and the alias OFFICE_XML_FORMAT is == to OOXML_FORMAT. Each
 * code carries its numeric value and constant name, which toBundle and toString expose. isError
 * separates states from errors by value alone.
 */
package com.tencent.tbs.license.reader;

import android.os.Bundle;

/**
 * Outcome codes of the office readers, reported to the host with action 19. OFFICE_XML_FORMAT is
 * the same code as OOXML_FORMAT: an OOXML (zip) file given to a 97-2003 reader.
 */
public final class ErrorCode {
    /**
     * Codes below 1000 are states; errors start at 1000 and cluster by tens (1000–1006, 1010–1014,
     * 1020–1022, 1030–1033), with single codes from 1040 up.
     */
    public static final ErrorCode SUCCESS = new ErrorCode("SUCCESS", 0);
    public static final ErrorCode LOADING = new ErrorCode("LOADING", 1);
    public static final ErrorCode NOT_READY = new ErrorCode("NOT_READY", 2);
    public static final ErrorCode OPEN_FAILED = new ErrorCode("OPEN_FAILED", 1000);
    public static final ErrorCode FILE_NOT_FOUND = new ErrorCode("FILE_NOT_FOUND", 1001);
    public static final ErrorCode READ_ERROR = new ErrorCode("READ_ERROR", 1002);
    public static final ErrorCode CORRUPT_FILE = new ErrorCode("CORRUPT_FILE", 1003);
    public static final ErrorCode OLD_FORMAT = new ErrorCode("OLD_FORMAT", 1004);
    public static final ErrorCode OOXML_FORMAT = new ErrorCode("OOXML_FORMAT", 1005);
    /**
     * The same instance, so its name and bundle say OOXML_FORMAT and code 1005.
     */
    public static final ErrorCode OFFICE_XML_FORMAT = OOXML_FORMAT;
    public static final ErrorCode OFFICE_XML_FILE = new ErrorCode("OFFICE_XML_FILE", 1006);
    public static final ErrorCode ENCRYPTED = new ErrorCode("ENCRYPTED", 1010);
    public static final ErrorCode ENCRYPTED_FILE = new ErrorCode("ENCRYPTED_FILE", 1011);
    public static final ErrorCode PASSWORD_REQUIRED = new ErrorCode("PASSWORD_REQUIRED", 1012);
    public static final ErrorCode PASSWORD_UNSUPPORTED = new ErrorCode("PASSWORD_UNSUPPORTED", 1013);
    public static final ErrorCode DECRYPT_ERROR = new ErrorCode("DECRYPT_ERROR", 1014);
    public static final ErrorCode PPPE_ERROR = new ErrorCode("PPPE_ERROR", 1020);
    public static final ErrorCode PPRE_ERROR = new ErrorCode("PPRE_ERROR", 1021);
    public static final ErrorCode INTERRUPTED = new ErrorCode("INTERRUPTED", 1022);
    public static final ErrorCode NO_SHEET = new ErrorCode("NO_SHEET", 1030);
    public static final ErrorCode EDIT_DISABLED = new ErrorCode("EDIT_DISABLED", 1031);
    public static final ErrorCode SAVE_ERROR = new ErrorCode("SAVE_ERROR", 1032);
    public static final ErrorCode FLUSH_FAILED = new ErrorCode("FLUSH_FAILED", 1033);
    public static final ErrorCode LOAD_FAILED = new ErrorCode("LOAD_FAILED", 1040);
    public static final ErrorCode OUT_OF_MEMORY = new ErrorCode("OUT_OF_MEMORY", 1050);
    public static final ErrorCode INTERNAL_ERROR = new ErrorCode("INTERNAL_ERROR", 1090);
    public static final ErrorCode GENERIC_ERROR = new ErrorCode("GENERIC_ERROR", 1099);

    private final String name;
    private final int code;

    private ErrorCode(String name, int code) {
        this.name = name;
        this.code = code;
    }

    public int getCode() {
        return code;
    }

    /** SUCCESS, LOADING and NOT_READY are not errors. */
    public boolean isError() {
        // Decided by value alone, so a code of 1000 or more counts as an error.
        return code >= 1000;
    }

    /**
     * A new bundle each call, under the keys "errcode" and "errname".
     */
    public Bundle toBundle() {
        Bundle b = new Bundle();
        b.putInt("errcode", code);
        b.putString("errname", name);
        return b;
    }

    @Override
    public String toString() {
        // For example, "READ_ERROR(1002)".
        return name + "(" + code + ")";
    }
}
