package com.tencent.tbs.license.reader;

/** Names of the encodings the byte state machines recognise. */
public final class ParserConstants {
    public static final String DETECTED_CHARSET = "UTF-8";
    public static final String EUC_JP = "EUC-JP";
    public static final String SPEC_NAME = "ISO-2022-KR";
    public static final String DEFAULT_ACTION = "HZ-GB-2312";

    private ParserConstants() {
    }
}
