package com.tencent.tbs.license.reader;

/**
 * Context check beside the distribution: how many two-byte characters follow another frequent
 * (kana) character, as runs of kana do in Japanese text.
 */
public class SecondaryDistributionAnalysis extends EucJpDistributionAnalysis {
    private int lastOrder = -1;

    @Override
    public void addChar(byte[] buf, int offset, int charLen) {
        if (charLen != 2) {
            lastOrder = -1;
            return;
        }
        totalChars++;
        int order = getOrder(buf, offset);
        if (order >= 0 && lastOrder >= 0) {
            frequentChars++;
        }
        lastOrder = order;
    }

    @Override
    public void reset() {
        super.reset();
        lastOrder = -1;
    }
}
