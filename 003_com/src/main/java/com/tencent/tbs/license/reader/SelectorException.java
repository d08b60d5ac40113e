package com.tencent.tbs.license.reader;

/** A selector that cannot be built. */
public class SelectorException extends Exception {
    public SelectorException(String message) {
        super(message);
    }
}
