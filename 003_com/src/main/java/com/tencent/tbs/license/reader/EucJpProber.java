package com.tencent.tbs.license.reader;

public class EucJpProber extends MultiByteProber {
    public static final int MAX_CHAR_LEN = 5;

    public EucJpProber(){
        // Both tables use the same ParseTable shape arguments.
        super(new ParseTable(3,7,2,15,classTable),
                MAX_CHAR_LEN,
                new ParseTable(3,7,2,15,stateTable),
                charLenTable,
                ParserConstants.EUC_JP);
    }

    /**
     * Eight byte classes per entry, so 32 entries cover 0x00..0xFF. Class 0 covers 0x0E, 0x0F,
     * 0x1B and 0xFF. Class 1 covers other bytes below 0x40 and 0x7F. Class 2 covers 0x40..0x7E.
     * Class 4 covers 0x80..0xA0 except 0x8E, including the three-byte shift 0x8F. Class 3 covers
     * 0xA1..0xFE and the two-byte shift 0x8E.
     */
    private static int[] classTable ={
        ParseTable.pack(1,1,1,1,1,1,1,1), // 00 - 07
        ParseTable.pack(1,1,1,1,1,1,0,0), // 08 - 0f
        ParseTable.pack(1,1,1,1,1,1,1,1), // 10 - 17
        ParseTable.pack(1,1,1,0,1,1,1,1), // 18 - 1f
        ParseTable.pack(1,1,1,1,1,1,1,1), // 20 - 27
        ParseTable.pack(1,1,1,1,1,1,1,1), // 28 - 2f
        ParseTable.pack(1,1,1,1,1,1,1,1), // 30 - 37
        ParseTable.pack(1,1,1,1,1,1,1,1), // 38 - 3f
        ParseTable.pack(2,2,2,2,2,2,2,2), // 40 - 47
        ParseTable.pack(2,2,2,2,2,2,2,2), // 48 - 4f
        ParseTable.pack(2,2,2,2,2,2,2,2), // 50 - 57
        ParseTable.pack(2,2,2,2,2,2,2,2), // 58 - 5f
        ParseTable.pack(2,2,2,2,2,2,2,2), // 60 - 67
        ParseTable.pack(2,2,2,2,2,2,2,2), // 68 - 6f
        ParseTable.pack(2,2,2,2,2,2,2,2), // 70 - 77
        ParseTable.pack(2,2,2,2,2,2,2,1), // 78 - 7f
        ParseTable.pack(4,4,4,4,4,4,4,4), // 80 - 87
        ParseTable.pack(4,4,4,4,4,4,3,4), // 88 - 8f
        ParseTable.pack(4,4,4,4,4,4,4,4), // 90 - 97
        ParseTable.pack(4,4,4,4,4,4,4,4), // 98 - 9f
        ParseTable.pack(4,3,3,3,3,3,3,3), // a0 - a7
        ParseTable.pack(3,3,3,3,3,3,3,3), // a8 - af
        ParseTable.pack(3,3,3,3,3,3,3,3), // b0 - b7
        ParseTable.pack(3,3,3,3,3,3,3,3), // b8 - bf
        ParseTable.pack(3,3,3,3,3,3,3,3), // c0 - c7
        ParseTable.pack(3,3,3,3,3,3,3,3), // c8 - cf
        ParseTable.pack(3,3,3,3,3,3,3,3), // d0 - d7
        ParseTable.pack(3,3,3,3,3,3,3,3), // d8 - df
        ParseTable.pack(3,3,3,3,3,3,3,3), // e0 - e7
        ParseTable.pack(3,3,3,3,3,3,3,3), // e8 - ef
        ParseTable.pack(3,3,3,3,3,3,3,3), // f0 - f7
        ParseTable.pack(3,3,3,3,3,3,3,0)  // f8 - ff
    };

    /**
     * Four entries of eight values each, 32 values in all. State 3 waits for one more byte, state 4
     * (after 0x8F) for two.
     */
    private static int[] stateTable ={
        ParseTable.pack(1,0,0,3,4,1,1,1), //00-07
        ParseTable.pack(1,1,2,2,2,2,2,1), //08-0f
        ParseTable.pack(1,0,0,0,1,1,1,3), //10-17
        ParseTable.pack(1,0,0,0,0,0,0,0)  //18-1f
    };


    /**
     * One entry per byte class 0..4. Class 3 gives 2, classes 1 and 2 give 1, and classes 0 and 4
     * give 0.
     */
    private static int[] charLenTable={0, 1, 1, 2, 0};
}
