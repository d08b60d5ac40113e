package com.tencent.tbs.license.reader;

/**
 * A lookup table for decoding single-byte chars: Latin-1 with eight
 * positions replaced.
 */
public class Cp1252Table {

    /**
     * Indexed by unsigned byte value 0–255; starts as the identity map, then eight entries are
     * overridden.
     */
    static final char[] CP1252_CHARS = new char[256];

    static {
        for (int i = 0; i < 256; i++) {
            CP1252_CHARS[i] = (char) i;
        }

        // replace the chars that differ from Latin-1
        CP1252_CHARS[164] = 8364;
        CP1252_CHARS[166] = 352;
        CP1252_CHARS[168] = 353;
        CP1252_CHARS[180] = 381;
        CP1252_CHARS[184] = 382;
        CP1252_CHARS[188] = 338;
        CP1252_CHARS[189] = 339;
        CP1252_CHARS[190] = 376;
    }

    /**
     * decode a char using the table
     *
     * @param b the byte to decode
     *
     * @return the char
     */
    public static char decodeByte(byte b) {
        // Masking maps negative bytes to 128–255, e.g. (byte) -92 gives index 164.
        return CP1252_CHARS[b & 0xff];
    }
}
