package com.tencent.tbs.license.reader;

/**
 * The UTF-8 byte state machine. Classes: 0 ASCII, 1 continuation 80-BF, 2 lead C2-DF, 3 lead
 * E0-EF, 4 lead F0-F4, 5 never in UTF-8 (C0, C1, F5-FF). States 3, 4, 5 wait for 1, 2, 3 more
 * continuation bytes.
 */
public class Utf8StateModel extends MultiByteProber {
    public static final int CLASS_COUNT = 6;

    private static final int[] classTable = buildClasses();

    private static final int[] stateTable = {
            ParseTable.pack(0, 1, 3, 4, 5, 1, /* 1: */ 1, 1), // state 0, start of state 1
            ParseTable.pack(1, 1, 1, 1, /* 2: */ 2, 2, 2, 2), // rest of state 1, start of state 2
            ParseTable.pack(2, 2, /* 3: */ 1, 0, 1, 1, 1, 1), // rest of state 2, state 3
            ParseTable.pack(/* 4: */ 1, 3, 1, 1, 1, 1, /* 5: */ 1, 4), // state 4, start of state 5
            ParseTable.pack(1, 1, 1, 1, 0, 0, 0, 0) // rest of state 5
    };

    private static final int[] charLenTable = {1, 0, 2, 3, 4, 0};

    public Utf8StateModel() {
        super(new ParseTable(3, 7, 2, 15, classTable), CLASS_COUNT, new ParseTable(3, 7, 2, 15, stateTable),
                charLenTable, ParserConstants.DETECTED_CHARSET);
    }

    private static int[] buildClasses() {
        int[] rows = new int[32];
        for (int row = 0; row < 32; row++) {
            int[] v = new int[8];
            for (int k = 0; k < 8; k++) {
                int b = row * 8 + k;
                v[k] = b < 0x80 ? 0 : b < 0xc0 ? 1 : b < 0xc2 ? 5 : b < 0xe0 ? 2 : b < 0xf0 ? 3 : b < 0xf5 ? 4 : 5;
            }
            rows[row] = ParseTable.pack(v[0], v[1], v[2], v[3], v[4], v[5], v[6], v[7]);
        }
        return rows;
    }
}
