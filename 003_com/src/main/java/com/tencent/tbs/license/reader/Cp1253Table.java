package com.tencent.tbs.license.reader;

/**
 * Decodes single bytes through a fixed 256-entry table. Bytes below 0x80 map to the same code
 * point, and the high half maps mostly to Greek letters and typographic signs.
 */
public class Cp1253Table
{
    /**
     * Indexed by the unsigned byte value 0 to 255. The static block below fills it once, and
     * decode only reads it.
     */
    static final char[] charTable = new char[256];

    /**
     * Returns U+FFFD for any byte the table leaves unassigned. It cannot go out of range, because
     * every masked index lies in 0..255.
     */
    public static char decode(byte data)
    {
        // The mask turns the signed byte into 0..255. Without it, byte 0xC1 (-63) would index
        // negative and throw; with it, -63 & 0xFF = 193 = 0xC1, giving U+0391.
        return charTable[data & 0xFF];
    }

    /**
     * The two fill loops must run before the single assignments, or they would overwrite them.
     */
    static
    {
        int iStop;
        // Bytes 0x00 to 0x7F decode as themselves, so 0x41 gives U+0041.
        for (iStop = 0; iStop < 128; iStop++)
        {
            charTable[iStop] = (char) iStop;
        }
        // Every high byte starts as U+FFFD. The bytes left unassigned below keep it: 0x81, 0x88,
        // 0x8A, 0x8C to 0x90, 0x98, 0x9A, 0x9C to 0x9F, 0xAA, 0xD2 and 0xFF.
        for (iStop = 128; iStop < 256; iStop++)
        {
            charTable[iStop] = '\uFFFD';
        }
        charTable[0x80] = '\u20AC'; //0x80 = EURO SIGN
        charTable[0x82] = '\u201A'; //0x82 = SINGLE LOW-9 QUOTATION MARK
        charTable[0x83] = '\u0192'; //0x83 = LATIN SMALL LETTER F WITH HOOK
        charTable[0x84] = '\u201E'; //0x84 = DOUBLE LOW-9 QUOTATION MARK
        charTable[0x85] = '\u2026'; //0x85 = HORIZONTAL ELLIPSIS
        charTable[0x86] = '\u2020'; //0x86 = DAGGER
        charTable[0x87] = '\u2021'; //0x87 = DOUBLE DAGGER
        charTable[0x89] = '\u2030'; //0x89 = PER MILLE SIGN
        charTable[0x8B] = '\u2039'; //0x8B = SINGLE LEFT-POINTING ANGLE QUOTATION MARK
        charTable[0x91] = '\u2018'; //0x91 = LEFT SINGLE QUOTATION MARK 
        charTable[0x92] = '\u2019'; //0x92 = RIGHT SINGLE QUOTATION MARK 
        charTable[0x93] = '\u201C'; //0x93 = LEFT DOUBLE QUOTATION MARK
        charTable[0x94] = '\u201D'; //0x94 = RIGHT DOUBLE QUOTATION MARK
        charTable[0x95] = '\u2022'; //0x95 = BULLET
        charTable[0x96] = '\u2013'; //0x96 = EN DASH
        charTable[0x97] = '\u2014'; //0x97 = EM DASH
        charTable[0x99] = '\u2122'; //0x99 = TRADE MARK SIGN
        charTable[0x9B] = '\u203A'; //0x9B = SINGLE RIGHT-POINTING ANGLE QUOTATION MARK
        charTable[0xA0] = '\u00A0'; //0xA0 = NO-BREAK SPACE
        // 0xA1 and 0xA2 leave the byte == code point pattern, which here holds only for Latin-1
        // signs such as 0xA3 to 0xA9.
        charTable[0xA1] = '\u0385'; //0xA1 = GREEK DIALYTIKA TONOS
        charTable[0xA2] = '\u0386'; //0xA2 = GREEK LETTER ALPHA WITH TONOS
        charTable[0xA3] = '\u00A3'; //0xA3 = POUND SIGN
        charTable[0xA4] = '\u00A4'; //0xA4 = CURRENCY SIGN
        charTable[0xA5] = '\u00A5'; //0xA5 = YEN SIGN
        charTable[0xA6] = '\u00A6'; //0xA6 = BROKEN BAR
        charTable[0xA7] = '\u00A7'; //0xA7 = SECTION SIGN
        charTable[0xA8] = '\u00A8'; //0xA8 = DIAERESIS
        charTable[0xA9] = '\u00A9'; //0xA9 = COPYRIGHT SIGN
        // 0xAA = undefined,
        charTable[0xAB] = '\u00AB'; //0xAB = LEFT-POINTING DOUBLE ANGLE QUOTATION MARK
        charTable[0xAC] = '\u00AC'; //0xAC = NOT SIGN
        charTable[0xAD] = '\u00AD'; //0xAD = SOFT HYPHEN
        charTable[0xAE] = '\u00AE'; //0xAE = REGISTERED SIGN
        charTable[0xAF] = '\u2015'; //0xAF = HORIZONTAL BAR
        charTable[0xB0] = '\u00B0'; //0xB0 = DEGREE SIGN
        charTable[0xB1] = '\u00B1'; //0xB1 = PLUS-MINUS SIGN
        charTable[0xB2] = '\u00B2'; //0xB2 = SUPERSCRIPT TWO
        charTable[0xB3] = '\u00B3'; //0xB3 = SUPERSCRIPT THREE
        charTable[0xB4] = '\u0384'; //0xB4 = GREEK TONOS
        charTable[0xB5] = '\u00B5'; //0xB5 = MICRO SIGN
        charTable[0xB6] = '\u00B6'; //0xB6 = PILCROW SIGN
        charTable[0xB7] = '\u00B7'; //0xB7 = MIDDLE DOT
        charTable[0xB8] = '\u0388'; //0xB8 = GREEK CAPITAL LETTER EPSILON WITH TONOS
        charTable[0xB9] = '\u0389'; //0xB9 = GREEK CAPITAL LETTER ETA WITH TONOS
        charTable[0xBA] = '\u038A'; //0xBA = GREEK CAPITAL LETTER IOTA WITH TONOS
        charTable[0xBB] = '\u00BB'; //0xBB = RIGHT-POINTING DOUBLE ANGLE QUOTATION MARK
        charTable[0xBC] = '\u038C'; //0xBC = GREEK CAPITAL LETTER OMICRON WITH TONOS
        charTable[0xBD] = '\u00BD'; //0xBD = VULGAR FRACTION ONE HALF
        charTable[0xBE] = '\u038E'; //0xBE = GREEK CAPITAL LETTER UPSILON WITH TONOS
        charTable[0xBF] = '\u038F'; //0xBF = GREEK CAPITAL LETTER OMEGA WITH TONOS
        // From 0xC0 to 0xFE, except the skipped 0xD2, each char equals the byte plus 0x2D0. For
        // example, 0xE1 + 0x2D0 = 0x3B1.
        charTable[0xC0] = '\u0390'; //0xC0 = GREEK SMALL LETTER IOTA WITH DIALYTIKA AND TONOS
        charTable[0xC1] = '\u0391'; //0xC1 = GREEK CAPITAL LETTER ALPHA
        charTable[0xC2] = '\u0392'; //0xC2 = GREEK CAPITAL LETTER BETA
        charTable[0xC3] = '\u0393'; //0xC3 = GREEK CAPITAL LETTER GAMMA
        charTable[0xC4] = '\u0394'; //0xC4 = GREEK CAPITAL LETTER DELTA
        charTable[0xC5] = '\u0395'; //0xC5 = GREEK CAPITAL LETTER EPSILON
        charTable[0xC6] = '\u0396'; //0xC6 = GREEK CAPITAL LETTER ZETA
        charTable[0xC7] = '\u0397'; //0xC7 = GREEK CAPITAL LETTER ETA
        charTable[0xC8] = '\u0398'; //0xC8 = GREEK CAPITAL LETTER THETA
        charTable[0xC9] = '\u0399'; //0xC9 = GREEK CAPITAL LETTER IOTA
        charTable[0xCA] = '\u039A'; //0xCA = GREEK CAPITAL LETTER KAPPA
        charTable[0xCB] = '\u039B'; //0xCB = GREEK CAPITAL LETTER LAMDA
        charTable[0xCC] = '\u039C'; //0xCC = GREEK CAPITAL LETTER MU
        charTable[0xCD] = '\u039D'; //0xCD = GREEK CAPITAL LETTER NU
        charTable[0xCE] = '\u039E'; //0xCE = GREEK CAPITAL LETTER XI
        charTable[0xCF] = '\u039F'; //0xCF = GREEK CAPITAL LETTER OMICRON
        charTable[0xD0] = '\u03A0'; //0xD0 = GREEK CAPITAL LETTER PI
        charTable[0xD1] = '\u03A1'; //0xD1 = GREEK CAPITAL LETTER RHO
        // 0xD2 = undefined
        charTable[0xD3] = '\u03A3'; //0xD3 = GREEK CAPITAL LETTER SIGMA
        charTable[0xD4] = '\u03A4'; //0xD4 = GREEK CAPITAL LETTER TAU
        charTable[0xD5] = '\u03A5'; //0xD5 = GREEK CAPITAL LETTER UPSILON
        charTable[0xD6] = '\u03A6'; //0xD6 = GREEK CAPITAL LETTER PHI
        charTable[0xD7] = '\u03A7'; //0xD7 = GREEK CAPITAL LETTER CHI
        charTable[0xD8] = '\u03A8'; //0xD8 = GREEK CAPITAL LETTER PSI
        charTable[0xD9] = '\u03A9'; //0xD9 = GREEK CAPITAL LETTER OMEGA
        charTable[0xDA] = '\u03AA'; //0xDA = GREEK CAPITAL LETTER IOTA WITH DIALYTIKA
        charTable[0xDB] = '\u03AB'; //0xDB = GREEK CAPITAL LETTER UPSILON WITH DIALYTIKA
        charTable[0xDC] = '\u03AC'; //0xDC = GREEK SMALL LETTER ALPHA WITH TONOS
        charTable[0xDD] = '\u03AD'; //0xDD = GREEK SMALL LETTER EPSILON WITH TONOS
        charTable[0xDE] = '\u03AE'; //0xDE = GREEK SMALL LETTER ETA WITH TONOS
        charTable[0xDF] = '\u03AF'; //0xDF = GREEK SMALL LETTER IOTA WITH TONOS
        charTable[0xE0] = '\u03B0'; //0xE0 = GREEK SMALL LETTER UPSILON WITH DIALYTIKA AND TONOS
        charTable[0xE1] = '\u03B1'; //0xE1 = GREEK SMALL LETTER ALPHA
        charTable[0xE2] = '\u03B2'; //0xE2 = GREEK SMALL LETTER BETA
        charTable[0xE3] = '\u03B3'; //0xE3 = GREEK SMALL LETTER GAMMA
        charTable[0xE4] = '\u03B4'; //0xE4 = GREEK SMALL LETTER DELTA
        charTable[0xE5] = '\u03B5'; //0xE5 = GREEK SMALL LETTER EPSILON
        charTable[0xE6] = '\u03B6'; //0xE6 = GREEK SMALL LETTER ZETA
        charTable[0xE7] = '\u03B7'; //0xE7 = GREEK SMALL LETTER ETA
        charTable[0xE8] = '\u03B8'; //0xE8 = GREEK SMALL LETTER THETA
        charTable[0xE9] = '\u03B9'; //0xE9 = GREEK SMALL LETTER IOTA
        charTable[0xEA] = '\u03BA'; //0xEA = GREEK SMALL LETTER KAPPA
        charTable[0xEB] = '\u03BB'; //0xEB = GREEK SMALL LETTER LAMDA
        charTable[0xEC] = '\u03BC'; //0xEC = GREEK SMALL LETTER MU
        charTable[0xED] = '\u03BD'; //0xED = GREEK SMALL LETTER NU
        charTable[0xEE] = '\u03BE'; //0xEE = GREEK SMALL LETTER XI
        charTable[0xEF] = '\u03BF'; //0xEF = GREEK SMALL LETTER OMICRON
        charTable[0xF0] = '\u03C0'; //0xF0 = GREEK SMALL LETTER PI
        charTable[0xF1] = '\u03C1'; //0xF1 = GREEK SMALL LETTER RHO
        charTable[0xF2] = '\u03C2'; //0xF2 = GREEK SMALL LETTER FINAL SIGMA
        charTable[0xF3] = '\u03C3'; //0xF3 = GREEK SMALL LETTER SIGMA
        charTable[0xF4] = '\u03C4'; //0xF4 = GREEK SMALL LETTER TAU
        charTable[0xF5] = '\u03C5'; //0xF5 = GREEK SMALL LETTER UPSILON
        charTable[0xF6] = '\u03C6'; //0xF6 = GREEK SMALL LETTER PHI
        charTable[0xF7] = '\u03C7'; //0xF7 = GREEK SMALL LETTER CHI
        charTable[0xF8] = '\u03C8'; //0xF8 = GREEK SMALL LETTER PSI
        charTable[0xF9] = '\u03C9'; //0xF9 = GREEK SMALL LETTER OMEGA
        charTable[0xFA] = '\u03CA'; //0xFA = GREEK SMALL LETTER IOTA WITH DIALYTIKA
        charTable[0xFB] = '\u03CB'; //0xFB = GREEK SMALL LETTER UPSILON WITH DIALYTIKA
        charTable[0xFC] = '\u03CC'; //0xFC = GREEK SMALL LETTER OMICRON WITH TONOS
        charTable[0xFD] = '\u03CD'; //0xFD = GREEK SMALL LETTER UPSILON WITH TONOS
        charTable[0xFE] = '\u03CE'; //0xFE = GREEK SMALL LETTER OMEGA WITH TONOS
        //0xFF = undefined
    }
}
