/*
 * Builds a table-driven parser state machine by passing fixed, packed action and goto tables to
 * its MultiByteProber superclass. The tables are static, so all instances share them.
 */
package com.tencent.tbs.license.reader;

public class LexerStateParser extends MultiByteProber {
    private static int[] actionRows = {ParseTable.pack(1, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 1, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 0, 0, 0, 0, 0), ParseTable.pack(0, 0, 0, 4, 0, 5, 2, 0), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1), ParseTable.pack(1, 1, 1, 1, 1, 1, 1, 1)};
    private static int[] defaultReductions = {0, 0, 0, 0, 0, 0};
    /**
     * Six states. This matches the literal 6 passed to super, the length of defaultReductions and
     * the number of gotoRows entries.
     */
    public static final int stateCount = 6;
    private static int[] gotoRows = {ParseTable.pack(0, 1, 3, 0, 0, 0, 1, 1), ParseTable.pack(1, 1, 1, 1, 2, 2, 2, 2), ParseTable.pack(2, 2, 1, 1, 0, 0, 4, 1), ParseTable.pack(5, 1, 6, 1, 5, 5, 4, 1), ParseTable.pack(4, 1, 4, 4, 4, 1, 4, 1), ParseTable.pack(4, 2, 0, 0, 0, 0, 0, 0)};

    public LexerStateParser() {
        // Both tables are wrapped with the same four leading arguments. The default reductions,
        // all zero here, and ParserConstants.DEFAULT_ACTION go to the superclass as given.
        super(new ParseTable(3, 7, 2, 15, actionRows), 6, new ParseTable(3, 7, 2, 15, gotoRows), defaultReductions, ParserConstants.DEFAULT_ACTION);
    }
}
