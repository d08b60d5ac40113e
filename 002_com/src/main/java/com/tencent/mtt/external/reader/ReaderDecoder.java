package com.tencent.mtt.external.reader;

/** Turns a record's raw bytes into text. */
public interface ReaderDecoder {
    String decode(byte[] data, int offset, int length);
}
