package com.tencent.mttreader;

/** The book a record belongs to: its text attributes. */
public class ReaderDocument {
    private final Style attributes = new Style();

    public Style getAttributes() {
        return attributes;
    }

    /** Plain text books start their first record with no anchor item. */
    public boolean needsLeadingItem() {
        return false;
    }

    public int getRecordStart() {
        return 0;
    }

    public RecordItem getItemAt(int start) {
        return null;
    }
}
