/*
 * The punctuation a CSS scanner keys on, held as boxed Character constants; comparing one with a
 * char unboxes it.
 */
package com.tencent.tbs.license.reader;

/** The characters that structure CSS text. */
final class CssSymbols {
    static final Character OPEN_BRACE = '{';
    static final Character CLOSE_BRACE = '}';
    static final Character OPEN_PAREN = '(';
    static final Character CLOSE_PAREN = ')';
    static final Character COLON = ':';
    static final Character SEMICOLON = ';';
    static final Character COMMA = ',';
    static final Character SLASH = '/';
    static final Character ASTERISK = '*';

    /**
     * Never instantiated; only the constants are used.
     */
    private CssSymbols() {
    }
}
