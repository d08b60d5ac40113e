package com.tencent.tbs.license.reader;

/** A numbered state of a parse table. */
public class ParserState {
    private final int index;

    public ParserState(int index) {
        this.index = index;
    }

    public int getIndex() {
        return index;
    }
}
