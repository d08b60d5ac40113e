package com.tencent.mttreader;

/** A TextPosition as the page splitter names it: paragraph is the item index. */
public class ReaderPosition extends TextPosition {
    public int paragraph;

    public ReaderPosition() {
        super();
    }

    public ReaderPosition(int chapter, int paragraph, int offset) {
        super(chapter, paragraph, offset);
        this.paragraph = paragraph;
    }

    public void set(TextPosition other) {
        setTo(other);
    }

    @Override
    public void setTo(TextPosition other) {
        super.setTo(other);
        paragraph = index;
    }
}
