/*
 * Supplies MultiByteProber with a fixed model through its constructor. The model has two lookup
 * tables, each int of which ParseTable.pack builds from eight small values, plus a block-word
 * count, a six-element int array and a name from ParserConstants. The arrays are static and shared
 * by every instance. The constructor only wraps the two tables in ParseTable objects and passes
 * everything up in one call.
 */
package com.tencent.tbs.license.reader;

/**
 * 基于打包查找表的模型定义。
 *
 */
public class BlockCipherSpec extends MultiByteProber {
    
    /**
     * Thirty-two packed rows, so 256 values in all, and every row from the seventeenth on packs
     * eight 2s.
     */
    static private int[] forwardTable = {
        ParseTable.pack( 2, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 1, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 3, 0, 0, 0 ),
        ParseTable.pack( 0, 4, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 5, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 0, 0, 0, 0, 0, 0, 0, 0 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 2, 2, 2, 2, 2, 2 )
    };
    /**
     * Five packed rows, so 40 values, and the constructor gives it the same four ParseTable
     * parameters as forwardTable, so a change to the packing has to be made for both tables.
     */
    static private int[] inverseTable = {
        ParseTable.pack( 0, 3, 1, 0, 0, 0, 1, 1 ),
        ParseTable.pack( 1, 1, 1, 1, 2, 2, 2, 2 ),
        ParseTable.pack( 2, 2, 1, 1, 1, 4, 1, 1 ),
        ParseTable.pack( 1, 1, 1, 1, 5, 1, 1, 1 ),
        ParseTable.pack( 1, 1, 1, 2, 0, 0, 0, 0 ),
    };
    static private int[] zeroKey = { 0, 0, 0, 0, 0, 0 }; 
    /**
     * Public, so other code can read the same count that the constructor passes to the superclass.
     */
    static public final int BLOCK_WORDS = 6;

    public BlockCipherSpec() {
        // The superclass receives its arguments in this order: the forward table, the block count,
        // the inverse table, the six-element array, then the name.
        super(
                new ParseTable( 3, 7, 2, 0X0F, forwardTable ),
                BLOCK_WORDS,
                new ParseTable( 3, 7, 2, 0X0F, inverseTable ),
                zeroKey,
                ParserConstants.SPEC_NAME
              );
    }
    
}
