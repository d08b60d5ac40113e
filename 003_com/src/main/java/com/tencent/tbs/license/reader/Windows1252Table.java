/*
 * Decodes single Windows-1252 bytes to chars through a 256-entry table built once in the static
 * initializer. Bytes below 0x80 map to themselves, and 0xA0..0xFF map to the same code point as in
 * Latin-1. 0x80..0x9F map to the scattered characters assigned below, with U+FFFD for the five
 * codes left unassigned.
 */
package com.tencent.tbs.license.reader;

public class Windows1252Table {
    /**
     * Indexed by unsigned byte value, so every index 0..255 has an entry once the initializer has
     * run.
     */
    static final char[] decodeTable;

    public static char toChar(byte b) {
        // Masking with 0xff turns a negative Java byte into its unsigned value: (byte) 0x93 is
        // -109, and -109 & 0xff is 147, which reads entry 0x93, U+201C. The index is always
        // 0..255, so the lookup cannot go out of bounds.
        return decodeTable[b & 0xff];
    }

    static {
        decodeTable = new char[256];
        // The ASCII range is the identity.
        for (int i = 0; i < 128; i++) {
            decodeTable[i] = (char)i;
        }
        // Fills the upper half with U+FFFD first, so any code not overwritten below decodes as the
        // replacement character. That leaves 0x81, 0x8D, 0x8F, 0x90 and 0x9D as U+FFFD.
        for (int i = 0x80; i < 256; i++) {
            decodeTable[i] = 0xFFFD;
        }
        // In 0x80..0x9F, where this table differs from Latin-1, each assigned byte maps to a char
        // above 0xFF. For example, 0x80 becomes U+20AC and 0x85 becomes U+2026.
        decodeTable[0x80] = 0x20AC;
        decodeTable[0x82] = 0x201A;
        decodeTable[0x83] = 0x0192;
        decodeTable[0x84] = 0x201E;
        decodeTable[0x85] = 0x2026;
        decodeTable[0x86] = 0x2020;
        decodeTable[0x87] = 0x2021;
        decodeTable[0x88] = 0x02C6;
        decodeTable[0x89] = 0x2030;
        decodeTable[0x8A] = 0x0160;
        decodeTable[0x8B] = 0x2039;
        decodeTable[0x8C] = 0x0152;
        decodeTable[0x8E] = 0x017D;
        decodeTable[0x91] = 0x2018;
        decodeTable[0x92] = 0x2019;
        decodeTable[0x93] = 0x201C;
        decodeTable[0x94] = 0x201D;
        decodeTable[0x95] = 0x2022;
        decodeTable[0x96] = 0x2013;
        decodeTable[0x97] = 0x2014;
        decodeTable[0x98] = 0x02DC;
        decodeTable[0x99] = 0x2122;
        decodeTable[0x9A] = 0x0161;
        decodeTable[0x9B] = 0x203A;
        decodeTable[0x9C] = 0x0153;
        decodeTable[0x9E] = 0x017E;
        decodeTable[0x9F] = 0x0178;
        // From 0xA0 on, each byte maps to the code point of equal value, giving the same result as
        // Latin-1 decoding. These lines must stay after the U+FFFD fill, which they overwrite.
        decodeTable[0xA0] = 0x00A0;
        decodeTable[0xA1] = 0x00A1;
        decodeTable[0xA2] = 0x00A2;
        decodeTable[0xA3] = 0x00A3;
        decodeTable[0xA4] = 0x00A4;
        decodeTable[0xA5] = 0x00A5;
        decodeTable[0xA6] = 0x00A6;
        decodeTable[0xA7] = 0x00A7;
        decodeTable[0xA8] = 0x00A8;
        decodeTable[0xA9] = 0x00A9;
        decodeTable[0xAA] = 0x00AA;
        decodeTable[0xAB] = 0x00AB;
        decodeTable[0xAC] = 0x00AC;
        decodeTable[0xAD] = 0x00AD;
        decodeTable[0xAE] = 0x00AE;
        decodeTable[0xAF] = 0x00AF;
        decodeTable[0xB0] = 0x00B0;
        decodeTable[0xB1] = 0x00B1;
        decodeTable[0xB2] = 0x00B2;
        decodeTable[0xB3] = 0x00B3;
        decodeTable[0xB4] = 0x00B4;
        decodeTable[0xB5] = 0x00B5;
        decodeTable[0xB6] = 0x00B6;
        decodeTable[0xB7] = 0x00B7;
        decodeTable[0xB8] = 0x00B8;
        decodeTable[0xB9] = 0x00B9;
        decodeTable[0xBA] = 0x00BA;
        decodeTable[0xBB] = 0x00BB;
        decodeTable[0xBC] = 0x00BC;
        decodeTable[0xBD] = 0x00BD;
        decodeTable[0xBE] = 0x00BE;
        decodeTable[0xBF] = 0x00BF;
        decodeTable[0xC0] = 0x00C0;
        decodeTable[0xC1] = 0x00C1;
        decodeTable[0xC2] = 0x00C2;
        decodeTable[0xC3] = 0x00C3;
        decodeTable[0xC4] = 0x00C4;
        decodeTable[0xC5] = 0x00C5;
        decodeTable[0xC6] = 0x00C6;
        decodeTable[0xC7] = 0x00C7;
        decodeTable[0xC8] = 0x00C8;
        decodeTable[0xC9] = 0x00C9;
        decodeTable[0xCA] = 0x00CA;
        decodeTable[0xCB] = 0x00CB;
        decodeTable[0xCC] = 0x00CC;
        decodeTable[0xCD] = 0x00CD;
        decodeTable[0xCE] = 0x00CE;
        decodeTable[0xCF] = 0x00CF;
        decodeTable[0xD0] = 0x00D0;
        decodeTable[0xD1] = 0x00D1;
        decodeTable[0xD2] = 0x00D2;
        decodeTable[0xD3] = 0x00D3;
        decodeTable[0xD4] = 0x00D4;
        decodeTable[0xD5] = 0x00D5;
        decodeTable[0xD6] = 0x00D6;
        decodeTable[0xD7] = 0x00D7;
        decodeTable[0xD8] = 0x00D8;
        decodeTable[0xD9] = 0x00D9;
        decodeTable[0xDA] = 0x00DA;
        decodeTable[0xDB] = 0x00DB;
        decodeTable[0xDC] = 0x00DC;
        decodeTable[0xDD] = 0x00DD;
        decodeTable[0xDE] = 0x00DE;
        decodeTable[0xDF] = 0x00DF;
        decodeTable[0xE0] = 0x00E0;
        decodeTable[0xE1] = 0x00E1;
        decodeTable[0xE2] = 0x00E2;
        decodeTable[0xE3] = 0x00E3;
        decodeTable[0xE4] = 0x00E4;
        decodeTable[0xE5] = 0x00E5;
        decodeTable[0xE6] = 0x00E6;
        decodeTable[0xE7] = 0x00E7;
        decodeTable[0xE8] = 0x00E8;
        decodeTable[0xE9] = 0x00E9;
        decodeTable[0xEA] = 0x00EA;
        decodeTable[0xEB] = 0x00EB;
        decodeTable[0xEC] = 0x00EC;
        decodeTable[0xED] = 0x00ED;
        decodeTable[0xEE] = 0x00EE;
        decodeTable[0xEF] = 0x00EF;
        decodeTable[0xF0] = 0x00F0;
        decodeTable[0xF1] = 0x00F1;
        decodeTable[0xF2] = 0x00F2;
        decodeTable[0xF3] = 0x00F3;
        decodeTable[0xF4] = 0x00F4;
        decodeTable[0xF5] = 0x00F5;
        decodeTable[0xF6] = 0x00F6;
        decodeTable[0xF7] = 0x00F7;
        decodeTable[0xF8] = 0x00F8;
        decodeTable[0xF9] = 0x00F9;
        decodeTable[0xFA] = 0x00FA;
        decodeTable[0xFB] = 0x00FB;
        decodeTable[0xFC] = 0x00FC;
        decodeTable[0xFD] = 0x00FD;
        decodeTable[0xFE] = 0x00FE;
        decodeTable[0xFF] = 0x00FF;
    }
}
