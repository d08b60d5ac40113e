package com.tencent.tbs.license.reader;

/** A symbol on the parse stack: its id, the parser state it was pushed in and its value. */
public class ParseResult {
    public final int symbol;
    public int state;
    public final Object value;

    public ParseResult(int symbol, Object value) {
        this.symbol = symbol;
        this.value = value;
    }
}
