/*
 * Classifies EUC-JP characters for distribution analysis. readCharInfo judges from the lead byte
 * how many bytes the character at sourceIndex spans, and gives an order index only to pairs led by
 * 0xA4. getOrder computes that same index without the length.
 */
package com.tencent.tbs.license.reader;

public class EucJpDistributionAnalysis extends CharDistributionAnalysis {
    public static final int SS2_BYTE = 0x8E;
    public static final int SS3_BYTE = 0x8F;
    public static final int MIN_LEAD_BYTE = 0xA1;
    public static final int MAX_BYTE = 0xFE;
    public static final int HIRAGANA_LEAD_BYTE = 0xA4;
    public static final int MIN_TRAIL_BYTE = 0xA1;
    public static final int MAX_HIRAGANA_TRAIL_BYTE = 0xF3;

    @Override
    protected void readCharInfo(CharDistributionAnalysis.CharInfo charInfo,
            byte [] source,
            int sourceIndex) {
        // These defaults stand for single bytes and for any character outside the 0xA4 row: length
        // 1 and order -1.
        charInfo.order= -1;
        charInfo.length=1;

        int first = source[sourceIndex] & 0xFF;

        // 0x8E and 0xA1..0xFE lead two-byte characters and 0x8F leads three-byte ones; 0xA4 lies
        // in the two-byte range, so only two-byte characters ever get an order.
        if ((first == SS2_BYTE) || ((first >= MIN_LEAD_BYTE) && (first <= MAX_BYTE))) {
            charInfo.length=2;
        } else if (first == SS3_BYTE) {
            charInfo.length=3;
        }
        if (first == HIRAGANA_LEAD_BYTE) {
            // This reads one byte past the lead, so the caller must have two bytes available. For
            // example, A4 A2 gives order 1, and trail bytes 0xA1..0xF3 map to 0..82.
            int second = source[sourceIndex + 1] & 0xFF;
            if ((second >= MIN_TRAIL_BYTE) && (second <= MAX_HIRAGANA_TRAIL_BYTE))
                charInfo.order=second - MIN_TRAIL_BYTE;
        }
    }

    @Override
    protected int getOrder(byte [] source, int index){
        int first = source[index] & 0xFF;
        if (first == HIRAGANA_LEAD_BYTE) {
            int second = source[index+1] & 0xFF;
            if ((second >= MIN_TRAIL_BYTE) && (second <= MAX_HIRAGANA_TRAIL_BYTE))
                return second - MIN_TRAIL_BYTE;
        }
        return -1;
    }
}
