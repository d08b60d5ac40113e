/*
 * Holds one record of a reader document: a list of RecordItem entries filled lazily from a
 * ChunkSource, plus styling spans, flags and metadata. loadNextChunk pulls up to 1024 chars or
 * bytes per call until a short read marks the record loaded. It then appends the accumulated text
 * as one item, adds end-marker and bitmap items in text mode, and adds a placeholder if the list
 * is still empty. getItem and isItemEndReached drive this loading on demand. itemSlots holds the
 * list index of special items by slot and is updated on insertion and removal; writeTo and
 * readFrom serialize the record in the same field order.
 */
package com.tencent.mttreader;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.tencent.mtt.external.reader.ComponentPainter;
import com.tencent.mtt.external.reader.ReaderDecoder;
import com.tencent.tbs.license.reader.BitmapItemData;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Vector;

public class ContentRecord {

	public ReaderDocument document;

	/**
	 * Range handed to the painter before it renders the bitmap item.
	 */
	public int startPos;
	public int endPos;

	private boolean               loaded;
	private ArrayList<RecordItem> items;

	/**
	 * In text mode the first length chars, and in byte mode the first length bytes, form the final
	 * item's text.
	 */
	public byte[]                 rawBytes;
	public char[]                 chars;
	/**
	 * In byte mode the key is also the charset name used to decode rawBytes; an unknown name
	 * throws UnsupportedEncodingException, an IOException, which loadNextChunk turns into a loaded
	 * placeholder record.
	 */
	public String                 key;
	public int                    length;
	/**
	 * Source position where this record's data begins; byte-mode reads continue at offset +
	 * length.
	 */
	public int                    offset;
	public int                    rotation;
	public int                    level;
	public String                 text;
	public int lastOffset;
	public int lastIndex;
	public Vector<Span>			  spans;

	public boolean                 dirty;
	public boolean                 hasEndMarker;
	public boolean                 hasDotMarker;
	public boolean                 hasPendingItems;
	public boolean                 hasBitmap;
	public boolean                 hasSymbols;
	public boolean                 hasMarks;

	public int                     recordCount;

	public boolean                 closed;
	public boolean                 sealed;
	public int                     sequence;

	public int flags;

	public String author;
	public String title;
	public String description;
	public String publisher;
	public String name;
	public String subtitle;
	public String sourcePath;
	public String mimeType;

	public ComponentPainter painter;

	public ReaderDecoder      decoder;
	public TextPosition cursor;

	public int originX;
	public int originY;

	public ChunkSource source;

	/**
	 * List index of each special item by slot, -1 when absent: slot 1 is the end marker and slot 2
	 * the bitmap item.
	 */
	public int[] itemSlots;
	public boolean locked;

	public ContentRecord(ReaderDocument document, String key, int flags) {
		this.items = new ArrayList<RecordItem>();
		// A null key throws NullPointerException here.
		this.key = key.toLowerCase();
		setLoaded(false);
		this.hasPendingItems = false;

		this.spans = new Vector<Span>();
		this.dirty = false;

		this.hasEndMarker = false;
		this.flags = flags;
		
		painter = null;
		hasBitmap = false;
		sealed = false;

		itemSlots = new int[3]; Arrays.fill(itemSlots, -1); 
		hasMarks = false;
		hasSymbols = false;
		
		this.cursor = new TextPosition();
		this.document = document;
		
		this.lastOffset = -1;
		this.lastIndex = -1;
	}

	/**
	 * After removal, records each later item's new index under its slot so itemSlots stays in step
	 * with the shifted list.
	 */
	private void removeItemAt(int index) {
		if (index < 0 || index >= items.size())
			return;

		items.remove(index);

		for (int i = index; i < items.size(); i++) {
			int slot = items.get(i).getSlot();
			itemSlots[slot] = i;
		}
	}

	public boolean isAtEnd(TextPosition position) {
		// True only once loading has finished and the position is on the last character of the
		// last item.
		return isLoaded()
				&& position.index == items.size() - 1
				&& position.offset == items.get(position.index).getLength() - 1;
	}

	public boolean isAtStart(TextPosition position) {
		return position.index == 0 && position.offset == 0;
	}
	
	public void clearState() {
		// Nothing to clear.
	}

	/**
	 * Adds at most one bitmap item, and only to a loaded record that has a painter and an empty
	 * slot 2.
	 */
	public synchronized void addBitmapItem() {
		int slot = itemSlots[2];

		if (!isLoaded() || painter == null || slot != -1) return;

		RecordItem item = new RecordItem(this, "", 0, 0);

		painter.setOffset(startPos, endPos);
		Bitmap bitmap = painter.getBitmap();

		try {
			// Any failure, such as a null bitmap making getWidth throw, is printed and leaves slot
			// 2 at -1, so a later call can try again.
			BitmapItemData data = new BitmapItemData(bitmap, bitmap.getWidth(), bitmap.getHeight());
			item.setBitmap(data);
			item.setKind((byte) 2);

			slot = addItem(item);
			itemSlots[2] = slot;
		} catch (Throwable t) {
			t.printStackTrace();
		}
	}

	public String describeRange() {
		return "|rcd range:[" + 0 + ", " + offset + ")";
	}

	public int size() {
		return items.size();
	}

	public ArrayList<RecordItem> getItems() {
		return items;
	}

	public ReaderDocument getParent() {
		return document;
	}
	
	public int getTotalLength() {
		return getOffsetOf(items.size());
	}

	public boolean hasExtras() {
		return this.hasSymbols || this.hasDotMarker || this.hasBitmap || this.hasMarks;
	}

	public boolean isLoaded() {
		return loaded;
	}

	public boolean isMarked() {
		return flags != 0;
	}

	public boolean isItemEndReached(int itemIndex) {
		// Loads while the index is at or past the last item and data remains. Example: with 3
		// items and index 2, chunks load until the list grows past 3 or loading ends; if it
		// reaches 5 items, the result is false.
		while (itemIndex >= items.size() - 1 && !isLoaded())
			loadNextChunk();

		return itemIndex >= items.size();
	}

	public RecordItem getItem(int itemIndex) {
		// -1 means the last item, which requires loading the whole record first.
		if (itemIndex == -1) {
			while (!isLoaded())
				loadNextChunk();

			itemIndex = items.size() - 1;
		}
		else {
			while (itemIndex >= items.size() && !isLoaded())
				loadNextChunk();
		}

		// Null when the index is still past the end after loading has finished.
		return itemIndex < items.size() ? items.get(itemIndex) : null;
	}

	/**
	 * Keeps items ordered by slot: scans from the end for the last item whose slot is not above
	 * the new one, inserts after it, then re-records the indexes of the shifted items. Example:
	 * slots [0, 0, 2] plus a slot-1 item inserts it at 2 and sets itemSlots[2] = 3. If the list is
	 * not empty and every item has a higher slot, nothing is inserted and -1 is returned.
	 */
	private int insertItemSorted(RecordItem item) {
		for (int i = items.size() - 1; i >= 0; i--) {
			int slot = items.get(i).getSlot();
			if (slot <= item.getSlot()) {
				int index = i + 1;
				items.add(index, item);

				for (i += 2; i < items.size(); i++) {
					slot = items.get(i).getSlot();
					itemSlots[slot] = i;
				}

				return index;
			}
		}

		if (items.size() == 0) {
			items.add(item);
			return 0;
		}
		else {
			return -1;
		}
	}

	public int indexOfItem(RecordItem item) {
		return items.indexOf(item);
	}

	/**
	 * Resets each item unless its skipReset is set, but keeps the items in the list.
	 */
	public void releaseItems() {
		for (RecordItem ri : items) {
			if(ri == null) continue;
			
			if (!ri.skipReset)
				ri.reset();
		}

		hasPendingItems = false;
        spans.clear();
		name = null;
	}

	/**
	 * Copies each item with the RecordItem copy constructor and marks the copy loaded; it starts
	 * with no spans and no document, and shares the painter.
	 */
	public ContentRecord(ContentRecord other) {
        items = new ArrayList<RecordItem>();

		for (int i = 0; i < other.items.size(); i++) {
			RecordItem item = other.items.get(i);
			items.add(new RecordItem(item));
		}

		key = other.key;
		setLoaded(true);
		dirty = other.dirty;
		hasPendingItems = other.hasPendingItems;

		spans = new Vector<Span>();

		hasEndMarker = other.hasEndMarker;
		flags = other.flags;

		painter = other.painter;
		hasBitmap = other.hasBitmap;
		sealed = other.sealed;

		itemSlots = Arrays.copyOf(other.itemSlots, 3);

		lastIndex = other.lastIndex;
		lastOffset = other.lastOffset;
	}

	/**
	 * The loaded check is repeated under the lock, so a caller that waited for another load does
	 * not read past the end.
	 */
	private synchronized void loadNextChunk() {
		if (isLoaded()) return;

		try {
			if (source.textMode) {
				final int MAX_READ_COUNT = 1024;

				char[] buf = new char[MAX_READ_COUNT];
				int readCount = source.read(buf, MAX_READ_COUNT);

				if (readCount > 0)
					ChunkLoader.fill(buf, offset + length, readCount, this);

				// A read shorter than 1024, or -1, means the data has ended. Example: 2500 chars
				// arrive as 1024, 1024 and 452, and the third call finishes the record; exactly
				// 2048 chars need a third call to see the end.
				if (readCount == -1 || readCount < MAX_READ_COUNT) {
					setLoaded(true);

					if (length > 0)
						addItem(new RecordItem(this, new String(chars, 0, length), offset, offset + length));
					addEndMarker();
					addBitmapItem();

					// A placeholder covering 0 to 1 guarantees that a loaded record has at least
					// one item.
					if (items.size() == 0)
						addItem(new RecordItem(this, "", 0, 1));
				}
			}
			else {
				final int MAX_READ_COUNT = 1024;

				byte[] data = new byte[MAX_READ_COUNT];
				// Byte mode reads at the absolute position offset + length and adds no end-marker
				// or bitmap item.
				int readCount = source.read(data, offset + length, MAX_READ_COUNT);

				if (readCount > 0)
					ChunkLoader.fill(data, offset + length, readCount, this);

				if (readCount == -1 || readCount < MAX_READ_COUNT) {
					setLoaded(true);

					if (length > 0) {
						String s = null;
						
						s = new String(rawBytes, 0, length, this.key);
						
						addItem(new RecordItem(this, s, offset, offset + length));
					}

					if (items.size() == 0)
						addItem(new RecordItem(this, "", 0, 1));
				}
			}
		} catch (IOException e) {
			e.printStackTrace();
			// Treating the record as loaded on an I/O error ends the loading loops in getItem and
			// isItemEndReached.
			setLoaded(true);

			if (items.size() == 0)
				addItem(new RecordItem(this, "", 0, 1));
		}
	}

	/**
	 * Reads fields in the order writeTo writes them; items are appended to the current list and
	 * take their style from the document, which must be set.
	 */
	public void readFrom(DataInputStream reader) throws IOException, ClassNotFoundException {
		setLoaded(reader.readBoolean());
		this.key = reader.readUTF();
		this.length = reader.readInt();

		if (length > 0) {
			rawBytes = new byte[this.length];
			reader.readFully(rawBytes, 0, this.length);
		}

		this.offset = reader.readInt();

		int total = reader.readInt();

		for (int i = 0; i < total; i++) {
			RecordItem ri = new RecordItem();
			ri.readFrom(reader);
			ri.setStyle(document.getAttributes());
			items.add(ri);
		}

		total = reader.readInt();
		TextPosition sp = new TextPosition(1, 0, 0);

		for (int i = 0; i < total; i++) {
			Span span = new Span();
			TextPosition pos = null;

			pos = new TextPosition(1, reader.readInt(), reader.readInt());
			span.setStart(pos);

			pos = new TextPosition(1, reader.readInt(), reader.readInt());
			span.setEnd(pos);

			span.setStyle(reader.readInt());
			spans.add(span);

			// Spans must be contiguous: each starts where the previous one ended, and the first
			// starts at the position built from (1, 0, 0); any gap throws IOException.
			if (!span.getStart().equals(sp))
				throw new IOException();

			sp.setTo(span.getEnd());
		}
	}

	public void removeEndMarker() {
		int index = itemSlots[1];

		// Removal needs a loaded record with no extras, the opposite of the condition under which
		// addEndMarker adds the marker.
		if (isLoaded() && index != -1 && !hasExtras()) {
			removeItemAt(index);
			hasDotMarker = false;
			itemSlots[1] = -1;
		}
	}

	public int findItemIndex(String key) {
		if (TextUtils.isEmpty(key))
			return -1;

		for (RecordItem i : items) {
			if (TextUtils.equals(i.getKey(), key))
				return items.indexOf(i);
		}

		return -1;
	}

	public void writeTo(DataOutputStream writer) throws IOException {
		writer.writeBoolean(isLoaded());
		// writeUTF limits the key to 65535 encoded bytes.
		writer.writeUTF(this.key);
		writer.writeInt(this.length);

		if (this.length > 0)
			writer.write(rawBytes, 0, this.length);

		writer.writeInt(this.offset);

		writer.writeInt(this.items.size());

		{
			for (int i = 0; i < items.size(); i++) {
				RecordItem ri = items.get(i);
				ri.writeTo(writer);
			}
		}

		writer.writeInt(this.spans.size());

		{
			for (int i = 0; i < this.spans.size(); i++) {
				Span span = spans.get(i);
				// Each span is written as five ints: start index and offset, end index and offset,
				// then style.
				writer.writeInt(span.getStart().index);
				writer.writeInt(span.getStart().offset);

				writer.writeInt(span.getEnd().index);
				writer.writeInt(span.getEnd().offset);

				writer.writeInt(span.getStyle());
			}
		}
	}

	public int addItem(RecordItem item) {
		// Ordered items go through insertItemSorted and may be rejected with -1.
		if (item.isOrdered())
			return insertItemSorted(item);

		// The first unordered item of a document that needs a leading item is tied to the
		// document's record start.
		if (document != null && document.needsLeadingItem() && items.size() == 0) {
			item.setStart(document.getRecordStart());
			item.setAnchor(document.getItemAt(document.getRecordStart()));
		}
		
		items.add(item);
		return items.size() - 1;
	}
	
	/**
	 * Sums the counts of the first i items, with i capped at the list size. Example: counts 3, 5,
	 * 2 give 8 for i = 2 and 10 for i = 10; zero or negative i gives 0.
	 */
	public int getOffsetOf(int i){
		if (items.size() == 0)
			return 0;
		
		int offset = 0;
		
		if (i > items.size())
			i = items.size();
		
		for(int j = 0; j < i; j++){
			offset += items.get(j).getCount();
		}
		
		return offset;
	}

	public synchronized void addEndMarker() {
		int index = itemSlots[1];

		// Adds at most one "." end marker, and only to a loaded record that has extras.
		if (!isLoaded() || !hasExtras() || index != -1) return;

		RecordItem item = new RecordItem(this, ".", 0, 0);
		item.setKind((byte) 1);

		index = addItem(item);
		itemSlots[1] = index;
	}

	/**
	 * Leaves the record unloaded and empty, so the next getItem or isItemEndReached reads from the
	 * source again.
	 */
	public void reset() {
		releaseItems();
		setLoaded(false);

		items.clear();
		loaded = false;
		this.length = 0;
		this.offset = 0;
	}

	public void setOrigin(int x, int y) {
		originX = x;
		originY = y;
	}

	public boolean hitTest(int xInDocument, int yInDocument, int max) {
		// Converts document coordinates to record-local ones using the origin from setOrigin; the
		// painter must be set.
		int x = xInDocument - originX;
		int y = yInDocument - originY;
		return painter.hitTest(x, y, max, rotation);
	}

	/**
	 * Index of the first span containing pos, or -1 if none does.
	 */
	public int findSpanIndex(TextPosition pos) {
		for (int k = 0; k < spans.size(); k++) {
			if (spans.get(k).contains(pos)) {
				return k;
			}
		}

		return -1;
	}

	public void setLoaded(boolean loaded) {
		this.loaded = loaded;
	}
}
