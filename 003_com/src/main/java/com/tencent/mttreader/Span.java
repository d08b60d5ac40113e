/*
 * Holds a half-open range of positions with a style id. The setters copy the given position, so
 * later changes to the caller's object do not move the span.
 */
package com.tencent.mttreader;

/** A run of a record, from start (inclusive) to end (exclusive), with a style id. */
public class Span {
    private TextPosition start = new TextPosition();
    private TextPosition end = new TextPosition();
    private int style;

    public TextPosition getStart() {
        return start;
    }

    public void setStart(TextPosition pos) {
        start = new ReaderPosition(pos.chapter, pos.index, pos.offset);
    }

    public TextPosition getEnd() {
        return end;
    }

    public void setEnd(TextPosition pos) {
        end = new ReaderPosition(pos.chapter, pos.index, pos.offset);
    }

    public int getStyle() {
        return style;
    }

    public void setStyle(int style) {
        this.style = style;
    }

    public boolean contains(TextPosition pos) {
        // Half-open: a span from [1,0,0] to [1,3,0] contains [1,2,9] but not [1,3,0].
        return !pos.isBefore(start) && pos.isBefore(end);
    }
}
