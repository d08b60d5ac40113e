/*
 * Passes every watermark setting unchanged to Watermark and adds no behaviour.
 */
package com.tencent.tbs.license.reader;

/** The spreadsheet's watermark. */
public class qj1 extends Watermark {
    public qj1(String text, int color, int size, int rotation, boolean show, boolean full) {
        super(text, color, size, rotation, show, full);
    }
}
