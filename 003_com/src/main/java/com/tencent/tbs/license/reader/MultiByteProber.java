package com.tencent.tbs.license.reader;

/**
 * The byte-level state machine of one encoding: each byte falls in a class (classTable), the
 * next state is stateTable[state * classCount + class], and a byte of a class that starts a
 * character gives that character's length. States: 0 start of a char, 1 error, 2 found.
 */
public class MultiByteProber {
    public static final int START = 0;
    public static final int ERROR = 1;
    public static final int FOUND = 2;

    private final ParseTable classTable;
    private final int classCount;
    private final ParseTable stateTable;
    private final int[] charLenTable;
    private final String name;

    public MultiByteProber(ParseTable classTable, int classCount, ParseTable stateTable, int[] charLenTable,
                           String name) {
        this.classTable = classTable;
        this.classCount = classCount;
        this.stateTable = stateTable;
        this.charLenTable = charLenTable;
        this.name = name;
    }

    public int classOf(byte b) {
        return classTable.unpack(b & 0xff);
    }

    public int nextState(int cls, int state) {
        return stateTable.unpack(state * classCount + cls);
    }

    /** The length of a character whose first byte is of class cls. */
    public int firstStateOf(int cls) {
        return charLenTable[cls];
    }

    public String getName() {
        return name;
    }
}
