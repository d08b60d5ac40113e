package com.tencent.tbs.license.reader;

/** A list of longs, each also readable as its upper and lower 32 bits. */
public interface LongList {
    int size();

    long get(int i);

    void set(int i, long value);

    int getHigh32(int i);

    int getLow32(int i);
}
