package com.tencent.tbs.license.reader;

/** A character that the chosen encoding cannot write or read. */
public class CodecException extends Exception {
    public CodecException(String message) {
        super(message);
    }
}
