/*
 * Appends blocks to a public array that doubles when full, where only the first count slots are in
 * use. The minimum capacity of one keeps doubling from getting stuck at zero.
 */
package com.tencent.tbs.license.reader;

import java.util.Arrays;

/** The growable array of blocks (long[] chunks) behind LongChunkList. */
public class LongBlockList {
    public Object[] items;
    public int count;

    public LongBlockList() {
        this(16);
    }

    public LongBlockList(int capacity) {
        items = new Object[Math.max(1, capacity)];
    }

    public void add(Object block) {
        if (count == items.length) {
            items = Arrays.copyOf(items, count * 2);
        }
        items[count++] = block;
    }
}
