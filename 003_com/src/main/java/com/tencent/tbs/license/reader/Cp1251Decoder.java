/*
 * Decodes single bytes to chars through a 256-entry table that the static initializer fills once.
 * Bytes 0x00–0x7F map to the same code point and 0x80–0x9F to U+FFFD. Bytes 0xA0–0xFF map to
 * Cyrillic letters and a few symbols. decode only masks the byte and indexes the table, so every
 * call is a plain array read.
 */
package com.tencent.tbs.license.reader;

/**
 * 单字节西里尔字符解码器。
 *
 */
public class Cp1251Decoder {
    
    // 解码设表。
    final static char[] charTable = new char[256];
    
    // 初始化解码设表。
    static {
        // The 7-bit range maps to itself, so byte 0x41 decodes to 'A'.
        for ( int i = 0; i < 0x80; ++i ) charTable[i] = (char)i;
        // This sets a default for the whole upper half. Entries 0x80–0x9F are never overwritten
        // below, so they stay U+FFFD.
        for ( int i = 0x80; i < 0x100; ++i ) charTable[i] = '\uFFFD';
        // Of the assignments below, 0xA0, 0xAD, 0xF0 and 0xFD are the four that don't follow the
        // byte + 0x360 rule. They map to no-break space, soft hyphen, numero sign and section
        // sign.
        charTable[0xA0] = '\u00A0';
        // From here each Cyrillic entry is the byte plus 0x360, so 0xA1 + 0x360 = U+0401 and 0xAF
        // gives U+040F.
        charTable[0xA1] = '\u0401';
        charTable[0xA2] = '\u0402';
        charTable[0xA3] = '\u0403';
        charTable[0xA4] = '\u0404';
        charTable[0xA5] = '\u0405';
        charTable[0xA6] = '\u0406';
        charTable[0xA7] = '\u0407';
        charTable[0xA8] = '\u0408';
        charTable[0xA9] = '\u0409';
        charTable[0xAA] = '\u040A';
        charTable[0xAB] = '\u040B';
        charTable[0xAC] = '\u040C';
        charTable[0xAD] = '\u00AD';
        charTable[0xAE] = '\u040E';
        charTable[0xAF] = '\u040F';
        // Bytes 0xB0–0xEF run without a gap over U+0410–U+044F, so for example 0xC0 gives U+0420.
        charTable[0xB0] = '\u0410';
        charTable[0xB1] = '\u0411';
        charTable[0xB2] = '\u0412';
        charTable[0xB3] = '\u0413';
        charTable[0xB4] = '\u0414';
        charTable[0xB5] = '\u0415';
        charTable[0xB6] = '\u0416';
        charTable[0xB7] = '\u0417';
        charTable[0xB8] = '\u0418';
        charTable[0xB9] = '\u0419';
        charTable[0xBA] = '\u041A';
        charTable[0xBB] = '\u041B';
        charTable[0xBC] = '\u041C';
        charTable[0xBD] = '\u041D';
        charTable[0xBE] = '\u041E';
        charTable[0xBF] = '\u041F';
        charTable[0xC0] = '\u0420';
        charTable[0xC1] = '\u0421';
        charTable[0xC2] = '\u0422';
        charTable[0xC3] = '\u0423';
        charTable[0xC4] = '\u0424';
        charTable[0xC5] = '\u0425';
        charTable[0xC6] = '\u0426';
        charTable[0xC7] = '\u0427';
        charTable[0xC8] = '\u0428';
        charTable[0xC9] = '\u0429';
        charTable[0xCA] = '\u042A';
        charTable[0xCB] = '\u042B';
        charTable[0xCC] = '\u042C';
        charTable[0xCD] = '\u042D';
        charTable[0xCE] = '\u042E';
        charTable[0xCF] = '\u042F';
        charTable[0xD0] = '\u0430';
        charTable[0xD1] = '\u0431';
        charTable[0xD2] = '\u0432';
        charTable[0xD3] = '\u0433';
        charTable[0xD4] = '\u0434';
        charTable[0xD5] = '\u0435';
        charTable[0xD6] = '\u0436';
        charTable[0xD7] = '\u0437';
        charTable[0xD8] = '\u0438';
        charTable[0xD9] = '\u0439';
        charTable[0xDA] = '\u043A';
        charTable[0xDB] = '\u043B';
        charTable[0xDC] = '\u043C';
        charTable[0xDD] = '\u043D';
        charTable[0xDE] = '\u043E';
        charTable[0xDF] = '\u043F';
        charTable[0xE0] = '\u0440';
        charTable[0xE1] = '\u0441';
        charTable[0xE2] = '\u0442';
        charTable[0xE3] = '\u0443';
        charTable[0xE4] = '\u0444';
        charTable[0xE5] = '\u0445';
        charTable[0xE6] = '\u0446';
        charTable[0xE7] = '\u0447';
        charTable[0xE8] = '\u0448';
        charTable[0xE9] = '\u0449';
        charTable[0xEA] = '\u044A';
        charTable[0xEB] = '\u044B';
        charTable[0xEC] = '\u044C';
        charTable[0xED] = '\u044D';
        charTable[0xEE] = '\u044E';
        charTable[0xEF] = '\u044F';
        charTable[0xF0] = '\u2116';
        // This run follows the same rule, so 0xF1 gives U+0451 and 0xFF gives U+045F, with 0xFD as
        // the one exception.
        charTable[0xF1] = '\u0451';
        charTable[0xF2] = '\u0452';
        charTable[0xF3] = '\u0453';
        charTable[0xF4] = '\u0454';
        charTable[0xF5] = '\u0455';
        charTable[0xF6] = '\u0456';
        charTable[0xF7] = '\u0457';
        charTable[0xF8] = '\u0458';
        charTable[0xF9] = '\u0459';
        charTable[0xFA] = '\u045A';
        charTable[0xFB] = '\u045B';
        charTable[0xFC] = '\u045C';
        charTable[0xFD] = '\u00A7';
        charTable[0xFE] = '\u045E';
        charTable[0xFF] = '\u045F';
    }
    
    /**
     * 实行解码。
     * @param b 待解码字节。
     * @return 解码的结果。
     */
    static public char decode( byte b ) {
        // Java bytes are signed, so the mask is needed. (byte) 0xC0 is -64, and -64 & 0xFF = 192,
        // which indexes entry 0xC0 and keeps a negative index from throwing.
        return charTable[b & 0xFF];
    }

}
