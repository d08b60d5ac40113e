package com.tencent.tbs.license.reader;

import java.util.Arrays;

/** A growable list of ints, one bucket of IntHashSet. */
class IntBucket {
    int count;
    private int[] values;

    IntBucket(int capacity) {
        values = new int[Math.max(1, capacity)];
    }

    int get(int idx) {
        return values[idx];
    }

    void add(int value) {
        if (count == values.length) {
            values = Arrays.copyOf(values, count * 2);
        }
        values[count++] = value;
    }
}
