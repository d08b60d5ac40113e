/*
 * Holds one item of a record: its char range [start, end), kind, optional bitmap, style and
 * anchor. It serialises kind, text and range. The text constructor takes its style from the
 * record's document. The copy constructor copies every field but anchor. getKey, getLength and
 * getCount all derive from the text.
 */
package com.tencent.mttreader;

import com.tencent.tbs.license.reader.BitmapItemData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * One item of a record: a paragraph of text (kind 0), the end marker (kind 1) or a bitmap (kind 2).
 * The kind is also the item's slot in ContentRecord.itemSlots; marker and bitmap are ordered.
 */
public class RecordItem {
    /**
     * Empty by default, so getText and the length getters see a string from the start.
     */
    private String text = "";
    private int start;
    private int end;
    private byte kind;
    private BitmapItemData bitmap;
    private Style style;
    /**
     * Neither copied by the copy constructor nor written by writeTo.
     */
    private RecordItem anchor;
    public boolean skipReset;

    public RecordItem() {
    }

    public RecordItem(ContentRecord record, String text, int start, int end) {
        this.text = text;
        this.start = start;
        this.end = end;
        // Items built with no record or document get no style.
        if (record != null && record.document != null) {
            style = record.document.getAttributes();
        }
    }

    public RecordItem(RecordItem other) {
        text = other.text;
        start = other.start;
        end = other.end;
        kind = other.kind;
        bitmap = other.bitmap;
        style = other.style;
        skipReset = other.skipReset;
    }

    public String getText() {
        return text;
    }

    public String getKey() {
        return text;
    }

    public byte getKind() {
        return kind;
    }

    /**
     * The slot equals the kind: 0 for text, 1 for the end marker, 2 for a bitmap.
     */
    public int getSlot() {
        return kind;
    }

    /**
     * Every non-text kind counts as ordered.
     */
    public boolean isOrdered() {
        return kind != 0;
    }

    public int getLength() {
        return text.length();
    }

    public int getCount() {
        return text.length();
    }

    public void setKind(byte kind) {
        this.kind = kind;
    }

    public void setBitmap(BitmapItemData bitmap) {
        this.bitmap = bitmap;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    public void setStart(int start) {
        // Shifts the whole range and keeps its length: [10,15) moved to 30 becomes [30,35).
        this.end += start - this.start;
        this.start = start;
    }

    public void setAnchor(RecordItem anchor) {
        this.anchor = anchor;
    }

    /** Drops what was drawn for this item; its text stays. */
    public void reset() {
        // Style, anchor and range are kept as well.
        bitmap = null;
    }

    public void writeTo(DataOutputStream out) throws IOException {
        out.writeByte(kind);
        // writeUTF writes modified UTF-8 limited to 65535 bytes, so longer text makes it throw.
        out.writeUTF(text);
        out.writeInt(start);
        out.writeInt(end);
    }

    public void readFrom(DataInputStream in) throws IOException {
        // Fields are read in the order writeTo wrote them; style, bitmap and anchor keep their
        // current values.
        kind = in.readByte();
        text = in.readUTF();
        start = in.readInt();
        end = in.readInt();
    }
}
