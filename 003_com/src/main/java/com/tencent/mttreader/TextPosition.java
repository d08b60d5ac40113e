/*
 * Orders places in the book by chapter, then item index, then offset, and compares and hashes on
 * those three fields.
 */
package com.tencent.mttreader;

/** A place in the book: chapter, item (paragraph) index within the chapter, char offset in it. */
public class TextPosition {
    public int chapter;
    public int index;
    public int offset;

    public TextPosition() {
        // Chapter -1 marks a position that is not set, which isValid rejects.
        this(-1, 0, 0);
    }

    public TextPosition(int chapter, int index, int offset) {
        this.chapter = chapter;
        this.index = index;
        this.offset = offset;
    }

    public void setTo(TextPosition other) {
        chapter = other.chapter;
        index = other.index;
        offset = other.offset;
    }

    public boolean isValid() {
        return chapter >= 0 && index >= 0 && offset >= 0;
    }

    /** True when this position comes strictly before other. */
    public boolean isBefore(TextPosition other) {
        if (chapter != other.chapter) {
            // The order is lexicographic: [1,5,0] comes before [2,0,0] even though 5 is greater
            // than 0.
            return chapter < other.chapter;
        }
        if (index != other.index) {
            return index < other.index;
        }
        return offset < other.offset;
    }

    @Override
    public boolean equals(Object o) {
        // A ReaderPosition equals a TextPosition with the same three fields; its paragraph field
        // is not compared.
        if (!(o instanceof TextPosition)) {
            return false;
        }
        TextPosition p = (TextPosition) o;
        return chapter == p.chapter && index == p.index && offset == p.offset;
    }

    @Override
    public int hashCode() {
        // Uses the same three fields as equals, so equal positions hash alike.
        return (chapter * 31 + index) * 31 + offset;
    }

    @Override
    public String toString() {
        return "[" + chapter + "," + index + "," + offset + "]";
    }
}
