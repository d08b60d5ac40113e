package com.tencent.tbs.license.reader;

/**
 * Same lookup scheme as Cp1253Table, but the high half holds accented Latin letters, many of them
 * outside Latin-1.
 */
public class Cp1257Table
{
    /**
     * Indexed by the unsigned byte 0 to 255 and filled once by the static block.
     */
    static final char[] charTable = new char[256];

    public static char decode(byte data)
    {
        // The mask moves a negative byte into 128..255. For example, -1 becomes 255 and decodes to
        // U+0138.
        return charTable[data & 0xFF];
    }

    /**
     * The fill loops run first so the assignments below can override their defaults.
     */
    static
    {
        int iStop;
        for (iStop = 0; iStop < 128; iStop++)
        {
            charTable[iStop] = (char) iStop;
        }
        // No entry between 0x80 and 0x9F is set below, so those 32 bytes decode to U+FFFD. Every
        // byte from 0xA0 to 0xFF gets its own entry.
        for (iStop = 128; iStop < 256; iStop++)
        {
            charTable[iStop] = '\uFFFD';
        }
        charTable[0xA0] = '\u00A0'; //0xA0 = NO-BREAK SPACE
        // Capitals at 0xA1 to 0xAF pair with lower case 0x10 higher, so 0xAA gives U+0160 and 0xBA
        // gives U+0161. The exceptions are the sign entries, such as 0xAD and 0xBD.
        charTable[0xA1] = '\u0104'; //0xA1 = LATIN CAPITAL LETTER A WITH OGONEK
        charTable[0xA2] = '\u0112'; //0xA2 = LATIN CAPITAL LETTER E WITH MACRON
        charTable[0xA3] = '\u0122'; //0xA3 = LATIN CAPITAL LETTER G WITH CEDILLA
        charTable[0xA4] = '\u012A'; //0xA4 = LATIN CAPITAL LETTER I WITH MACRON
        charTable[0xA5] = '\u0128'; //0xA5 = LATIN CAPITAL LETTER I WITH TILDE
        charTable[0xA6] = '\u0136'; //0xA6 = LATIN CAPITAL LETTER K WITH CEDILLA
        charTable[0xA7] = '\u00A7'; //0xA7 = SECTION SIGN
        charTable[0xA8] = '\u013B'; //0xA8 = LATIN CAPITAL LETTER L WITH CEDILLA
        charTable[0xA9] = '\u0110'; //0xA9 = LATIN CAPITAL LETTER D WITH STROKE
        charTable[0xAA] = '\u0160'; //0xAA = LATIN CAPITAL LETTER S WITH CARON
        charTable[0xAB] = '\u0166'; //0xAB = LATIN CAPITAL LETTER T WITH STROKE
        charTable[0xAC] = '\u017D'; //0xAC = LATIN CAPITAL LETTER Z WITH CARON
        charTable[0xAD] = '\u00AD'; //0xAD = SOFT HYPHEN
        charTable[0xAE] = '\u016A'; //0xAE = LATIN CAPITAL LETTER U WITH MACRON
        charTable[0xAF] = '\u014A'; //0xAF = LATIN CAPITAL LETTER ENG
        charTable[0xB0] = '\u00B0'; //0xB0 = DEGREE SIGN
        charTable[0xB1] = '\u0105'; //0xB1 = LATIN SMALL LETTER A WITH OGONEK 
        charTable[0xB2] = '\u0113'; //0xB2 = LATIN SMALL LETTER E WITH MACRON 
        charTable[0xB3] = '\u0123'; //0xB3 = LATIN SMALL LETTER G WITH CEDILLA 
        charTable[0xB4] = '\u012B'; //0xB4 = LATIN SMALL LETTER I WITH MACRON 
        charTable[0xB5] = '\u0129'; //0xB5 = LATIN SMALL LETTER I WITH TILDE 
        charTable[0xB6] = '\u0137'; //0xB6 = LATIN SMALL LETTER K WITH CEDILLA 
        charTable[0xB7] = '\u00B7'; //0xB7 = MIDDLE DOT
        charTable[0xB8] = '\u013C'; //0xB8 = LATIN SMALL LETTER L WITH CEDILLA
        charTable[0xB9] = '\u0111'; //0xB9 = LATIN SMALL LETTER D WITH STROKE 
        charTable[0xBA] = '\u0161'; //0xBA = LATIN SMALL LETTER S WITH CARON 
        charTable[0xBB] = '\u0167'; //0xBB = LATIN SMALL LETTER T WITH STROKE 
        charTable[0xBC] = '\u017E'; //0xBC = LATIN SMALL LETTER Z WITH CARON 
        charTable[0xBD] = '\u2015'; //0xBD = HORIZONTAL BAR 
        charTable[0xBE] = '\u016B'; //0xBE = LATIN SMALL LETTER U WITH MACRON 
        charTable[0xBF] = '\u014B'; //0xBF = LATIN SMALL LETTER ENG 
        // From 0xC0 the entries mix two kinds. Many keep the Latin-1 code point (0xC1 gives
        // U+00C1), while others move to Latin Extended-A (0xC0 gives U+0100).
        charTable[0xC0] = '\u0100'; //0xC0 = LATIN CAPITAL LETTER A WITH MACRON
        charTable[0xC1] = '\u00C1'; //0xC1 = LATIN CAPITAL LETTER A WITH ACUTE
        charTable[0xC2] = '\u00C2'; //0xC2 = LATIN CAPITAL LETTER A WITH CIRCUMFLEX
        charTable[0xC3] = '\u00C3'; //0xC3 = LATIN CAPITAL LETTER A WITH TILDE
        charTable[0xC4] = '\u00C4'; //0xC4 = LATIN CAPITAL LETTER A WITH DIAERESIS
        charTable[0xC5] = '\u00C5'; //0xC5 = LATIN CAPITAL LETTER A WITH RING ABOVE
        charTable[0xC6] = '\u00C6'; //0xC6 = LATIN CAPITAL LETTER AE
        charTable[0xC7] = '\u012E'; //0xC7 = LATIN CAPITAL LETTER I WITH OGONEK
        charTable[0xC8] = '\u010C'; //0xC8 = LATIN CAPITAL LETTER C WITH CARON
        charTable[0xC9] = '\u00C9'; //0xC9 = LATIN CAPITAL LETTER E WITH ACUTE
        charTable[0xCA] = '\u0118'; //0xCA = LATIN CAPITAL LETTER E WITH OGONEK
        charTable[0xCB] = '\u00CB'; //0xCB = LATIN CAPITAL LETTER E WITH DIAERESIS
        charTable[0xCC] = '\u0116'; //0xCC = LATIN CAPITAL LETTER E WITH DOT ABOVE
        charTable[0xCD] = '\u00CD'; //0xCD = LATIN CAPITAL LETTER I WITH ACUTE
        charTable[0xCE] = '\u00CE'; //0xCE = LATIN CAPITAL LETTER I WITH CIRCUMFLEX
        charTable[0xCF] = '\u00CF'; //0xCF = LATIN CAPITAL LETTER I WITH DIAERESIS
        charTable[0xD0] = '\u00D0'; //0xD0 = LATIN CAPITAL LETTER ETH
        charTable[0xD1] = '\u0145'; //0xD1 = LATIN CAPITAL LETTER N WITH CEDILLA
        charTable[0xD2] = '\u014C'; //0xD2 = LATIN CAPITAL LETTER O WITH MACRON
        charTable[0xD3] = '\u00D3'; //0xD3 = LATIN CAPITAL LETTER O WITH ACUTE
        charTable[0xD4] = '\u00D4'; //0xD4 = LATIN CAPITAL LETTER O WITH CIRCUMFLEX
        charTable[0xD5] = '\u00D5'; //0xD5 = LATIN CAPITAL LETTER O WITH TILDE
        charTable[0xD6] = '\u00D6'; //0xD6 = LATIN CAPITAL LETTER O WITH DIAERESIS
        charTable[0xD7] = '\u0168'; //0xD7 = LATIN CAPITAL LETTER U WITH TILDE
        charTable[0xD8] = '\u00D8'; //0xD8 = LATIN CAPITAL LETTER O WITH STROKE
        charTable[0xD9] = '\u0172'; //0xD9 = LATIN CAPITAL LETTER U WITH OGONEK
        charTable[0xDA] = '\u00DA'; //0xDA = LATIN CAPITAL LETTER U WITH ACUTE
        charTable[0xDB] = '\u00DB'; //0xDB = LATIN CAPITAL LETTER U WITH CIRCUMFLEX
        charTable[0xDC] = '\u00DC'; //0xDC = LATIN CAPITAL LETTER U WITH DIAERESIS
        charTable[0xDD] = '\u00DD'; //0xDD = LATIN CAPITAL LETTER Y WITH ACUTE
        charTable[0xDE] = '\u00DE'; //0xDE = LATIN CAPITAL LETTER THORN
        charTable[0xDF] = '\u00DF'; //0xDF = LATIN SMALL LETTER SHARP S
        // Lower-case rows sit 0x20 above their capitals: 0xC8 gives U+010C and 0xE8 gives U+010D.
        charTable[0xE0] = '\u0101'; //0xE0 = LATIN SMALL LETTER A WITH MACRON
        charTable[0xE1] = '\u00E1'; //0xE1 = LATIN SMALL LETTER A WITH ACUTE
        charTable[0xE2] = '\u00E2'; //0xE2 = LATIN SMALL LETTER A WITH CIRCUMFLEX
        charTable[0xE3] = '\u00E3'; //0xE3 = LATIN SMALL LETTER A WITH TILDE
        charTable[0xE4] = '\u00E4'; //0xE4 = LATIN SMALL LETTER A WITH DIAERESIS
        charTable[0xE5] = '\u00E5'; //0xE5 = LATIN SMALL LETTER A WITH RING ABOVE
        charTable[0xE6] = '\u00E6'; //0xE6 = LATIN SMALL LETTER AE
        charTable[0xE7] = '\u012F'; //0xE7 = LATIN SMALL LETTER I WITH OGONEK
        charTable[0xE8] = '\u010D'; //0xE8 = LATIN SMALL LETTER C WITH CARON
        charTable[0xE9] = '\u00E9'; //0xE9 = LATIN SMALL LETTER E WITH ACUTE
        charTable[0xEA] = '\u0119'; //0xEA = LATIN SMALL LETTER E WITH OGONEK
        charTable[0xEB] = '\u00EB'; //0xEB = LATIN SMALL LETTER E WITH DIAERESIS
        charTable[0xEC] = '\u0117'; //0xEC = LATIN SMALL LETTER E WITH DOT ABOVE
        charTable[0xED] = '\u00ED'; //0xED = LATIN SMALL LETTER I WITH ACUTE
        charTable[0xEE] = '\u00EE'; //0xEE = LATIN SMALL LETTER I WITH CIRCUMFLEX
        charTable[0xEF] = '\u00EF'; //0xEF = LATIN SMALL LETTER I WITH DIAERESIS
        charTable[0xF0] = '\u00F0'; //0xF0 = LATIN SMALL LETTER ETH
        charTable[0xF1] = '\u0146'; //0xF1 = LATIN SMALL LETTER N WITH CEDILLA
        charTable[0xF2] = '\u014D'; //0xF2 = LATIN SMALL LETTER O WITH MACRON
        charTable[0xF3] = '\u00F3'; //0xF3 = LATIN SMALL LETTER O WITH ACUTE
        charTable[0xF4] = '\u00F4'; //0xF4 = LATIN SMALL LETTER O WITH CIRCUMFLEX
        charTable[0xF5] = '\u00F5'; //0xF5 = LATIN SMALL LETTER O WITH TILDE
        charTable[0xF6] = '\u00F6'; //0xF6 = LATIN SMALL LETTER O WITH DIAERESIS
        charTable[0xF7] = '\u0169'; //0xF7 = LATIN SMALL LETTER U WITH TILDE
        charTable[0xF8] = '\u00F8'; //0xF8 = LATIN SMALL LETTER O WITH STROKE
        charTable[0xF9] = '\u0173'; //0xF9 = LATIN SMALL LETTER U WITH OGONEK
        charTable[0xFA] = '\u00FA'; //0xFA = LATIN SMALL LETTER U WITH ACUTE
        charTable[0xFB] = '\u00FB'; //0xFB = LATIN SMALL LETTER U WITH CIRCUMFLEX
        charTable[0xFC] = '\u00FC'; //0xFC = LATIN SMALL LETTER U WITH DIAERESIS
        charTable[0xFD] = '\u00FD'; //0xFD = LATIN SMALL LETTER Y WITH ACUTE
        charTable[0xFE] = '\u00FE'; //0xFE = LATIN SMALL LETTER THORN
        // 0xFF has no capital at 0xDF, which holds the sharp s instead.
        charTable[0xFF] = '\u0138'; //0xFF = LATIN SMALL LETTER KRA 
    }
}
