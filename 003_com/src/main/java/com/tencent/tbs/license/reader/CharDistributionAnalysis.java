/*
 * Subclasses supply getOrder; addChar feeds the counts, getConfidence turns them into a ratio
 * clamped to [0.01, 0.99], and hasEnoughData says when the sample is large enough to trust; reset
 * clears both counters for a new sample.
 */
package com.tencent.tbs.license.reader;

/**
 * Counts how many of the two-byte characters seen are among the charset's frequent ones (those
 * with an order >= 0); the share gives the confidence.
 */
public abstract class CharDistributionAnalysis {
    public static final int ENOUGH_DATA = 1024;
    public static final float SURE_NO = 0.01f;
    public static final float SURE_YES = 0.99f;

    public static class CharInfo {
        public int order;
        public int length;
    }

    protected int totalChars;
    protected int frequentChars;

    protected abstract void readCharInfo(CharInfo charInfo, byte[] source, int sourceIndex);

    protected abstract int getOrder(byte[] source, int index);

    public void addChar(byte[] buf, int offset, int charLen) {
        // Single-byte and longer characters are neither counted nor frequent.
        if (charLen != 2) {
            return;
        }
        totalChars++;
        if (getOrder(buf, offset) >= 0) {
            frequentChars++;
        }
    }

    public float getConfidence() {
        if (totalChars <= 0) {
            return SURE_NO;
        }
        // For example, 300 frequent of 400 gives 0.75, while 0 of 50 gives 0 and is raised to
        // 0.01.
        float r = (float) frequentChars / totalChars;
        return Math.max(SURE_NO, Math.min(SURE_YES, r));
    }

    public boolean hasEnoughData() {
        // Strictly more than 1024, so the 1025th two-byte character is the first with enough data.
        return totalChars > ENOUGH_DATA;
    }

    public void reset() {
        totalChars = 0;
        frequentChars = 0;
    }
}
