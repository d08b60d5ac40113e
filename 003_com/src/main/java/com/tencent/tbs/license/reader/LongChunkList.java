/*
 * Stores a growable sequence of long values in fixed chunks whose length is a power of two, so
 * growing never copies stored data. Element i lives in chunk i >> chunkShift at offset i &
 * chunkMask. count is the number of logical elements and allocated is the capacity of all chunks
 * held in chunks. Appends fill the last chunk and add a new one when it is full. clear and setSize
 * change only count, so the chunks stay and are reused by later appends.
 */
package com.tencent.tbs.license.reader;

public class LongChunkList implements LongList {
    protected int count;
    private int allocated;
    private int chunkSize;
    /**
     * chunkSize is always 1 << chunkShift and chunkMask is chunkSize - 1, which lets index
     * arithmetic use shifts and masks instead of division.
     */
    private int chunkShift;
    private int chunkMask;
    private LongBlockList chunks;

    @Override
    public final int size() {
        return this.count;
    }

    public LongChunkList() {
        this.count = 0;
        this.allocated = 0;
        this.chunkSize = 1024;
        this.chunkShift = 10;
        this.chunkMask = this.chunkSize - 1;
        this.chunks = new LongBlockList();
    }

    /**
     * The argument is the chunk shift, not the size: 4 gives chunks of 16 longs. Zero or negative
     * throws IllegalArgumentException.
     */
    public LongChunkList(int i) {
        if (i <= 0) {
            throw new IllegalArgumentException();
        }
        this.count = 0;
        this.allocated = 0;
        this.chunkSize = 1 << i;
        this.chunkShift = i;
        this.chunkMask = this.chunkSize - 1;
        this.chunks = new LongBlockList();
    }

    public LongChunkList(int i, int i2) {
        if (i <= 0) {
            throw new IllegalArgumentException();
        }
        this.count = 0;
        this.allocated = 0;
        this.chunkSize = 1 << i;
        this.chunkShift = i;
        this.chunkMask = this.chunkSize - 1;
        this.chunks = new LongBlockList(i2);
    }

    /**
     * Moves count anywhere from 0 to allocated without touching stored values, so growing exposes
     * whatever the chunks already hold. Out-of-range sizes return false and change nothing.
     */
    public final boolean setSize(int i) {
        if (i > this.allocated || i < 0) {
            return false;
        }
        this.count = i;
        return true;
    }

    public final int getAllocated() {
        return this.allocated;
    }

    /**
     * Writes into the next slot while capacity remains, otherwise adds a fresh chunk holding the
     * value at offset 0. Example with chunkSize 1024: at count 1024 and allocated 1024 a second
     * chunk is added, count becomes 1025 and allocated 2048.
     */
    public final void append(long j) {
        if (this.count < this.allocated) {
            long[] jArr2 = (long[]) this.chunks.items[this.count >> this.chunkShift];
            jArr2[this.count & this.chunkMask] = j;
            this.count++;
            return;
        }
        long[] jArr3 = new long[this.chunkSize];
        this.count++;
        this.allocated += this.chunkSize;
        this.chunks.add(jArr3);
        jArr3[0] = j;
    }

    public final int getChunkSize() {
        return this.chunkSize;
    }

    /**
     * Returns null, not an empty array, when count is zero. Each pass copies a whole chunk except
     * the last, which copies only the rest: with chunkSize 1024 and count 1500 it copies 1024,
     * then 476.
     */
    public long[] toArray() {
        int i = this.count;
        if (i <= 0) {
            return null;
        }
        long[] jArr = new long[i];
        int i2 = i;
        int i3 = 0;
        int i4 = 0;
        while (i2 > 0) {
            long[] jArr2 = (long[]) this.chunks.items[i4];
            int min = Math.min(i2, this.chunkSize);
            System.arraycopy(jArr2, 0, jArr, i3, min);
            i2 -= this.chunkSize;
            i3 += this.chunkSize;
            i4++;
        }
        return jArr;
    }

    /**
     * Copies i2 elements starting at index i. It throws IllegalArgumentException when the list is
     * empty or i is negative, and IndexOutOfBoundsException when the range runs past count.
     */
    public long[] subArray(int i, int i2) {
        if (this.count <= 0 || i < 0) {
            throw new IllegalArgumentException();
        }
        int i4 = 0;
        if (i + i2 > this.count) {
            throw new IndexOutOfBoundsException();
        }
        long[] jArr = new long[i2];
        int i5 = i >> this.chunkShift;
        int i6 = (i + i2) >> this.chunkShift;
        // An end exactly on a chunk boundary belongs to the previous chunk
        if (((i + i2) & this.chunkMask) == 0) {
            i6--;
        }
        // Example with chunkSize 1024, i 1000, i2 100: the end is 1100, so i5 is 0 and i6 is 1. 24
        // values come from offset 1000 of chunk 0 and 76 from the start of chunk 1.
        if (i5 == i6) {
            System.arraycopy((long[]) this.chunks.items[i5], this.chunkMask & i, jArr, 0, i2);
        } else {
            int i7 = i5;
            while (i7 <= i6) {
                long[] jArr2 = (long[]) this.chunks.items[i7];
                if (i7 == i5) {
                    int i8 = this.chunkMask & i;
                    System.arraycopy(jArr2, i8, jArr, 0, this.chunkSize - i8);
                    i4 += this.chunkSize - (i & this.chunkMask);
                } else if (i7 == i6) {
                    System.arraycopy(jArr2, 0, jArr, i4, i2 - i4);
                } else {
                    System.arraycopy(jArr2, 0, jArr, i4, this.chunkSize);
                    i4 += this.chunkSize;
                }
                i7++;
            }
        }
        return jArr;
    }

    /**
     * The index is not checked against count, so any index inside the allocated chunks reads
     * whatever is stored there.
     */
    @Override
    public final long get(int i) {
        int i2 = i >> this.chunkShift;
        int i3 = i & this.chunkMask;
        return ((long[]) this.chunks.items[i2])[i3];
    }

    @Override
    public final void set(int i, long j) {
        int i2 = i >> this.chunkShift;
        int i3 = i & this.chunkMask;
        long[] jArr = (long[]) this.chunks.items[i2];
        jArr[i3] = j;
    }

    /**
     * Keeps every chunk and allocated unchanged, so later appends overwrite old slots instead of
     * allocating.
     */
    public final void clear() {
        this.count = 0;
    }

    @Override
    public final int getHigh32(int i) {
        int i2 = i >> this.chunkShift;
        int i3 = i & this.chunkMask;
        return (int) ((((long[]) this.chunks.items[i2])[i3] & -4294967296L) >> 32);
    }

    @Override
    public final int getLow32(int i) {
        int i2 = i >> this.chunkShift;
        int i3 = i & this.chunkMask;
        return (int) (4294967295L & (((long[]) this.chunks.items[i2])[i3] & -1) & 4294967295L);
    }

    /**
     * An empty chunk list first gets one chunk, so the current chunk is always defined. i is the
     * chunk holding the next free slot, clamped to the last chunk when count equals allocated.
     */
    public void appendAll(long[] jArr) {
        if (jArr == null) {
            throw new NullPointerException();
        }
        long[] jArr2 = null;
        int i = 0;
        if (this.chunks.count == 0) {
            jArr2 = new long[this.chunkSize];
            this.chunks.add(jArr2);
            this.allocated = this.chunkSize;
        } else {
            i = Math.min(this.count >> this.chunkShift, this.chunks.count - 1);
            jArr2 = (long[]) this.chunks.items[i];
        }
        if (this.count + jArr.length < this.allocated) {
            // Enough chunks are allocated already: copy into the current and following chunks
            if (this.count + jArr.length < i + 1 << this.chunkShift) {
                System.arraycopy(jArr, 0, jArr2, this.chunkMask & this.count, jArr.length);
            } else {
                // Fills the rest of chunk i, then whole chunks, then the tail. Example with
                // chunkSize 1024, count 1000 and 1100 values: 24 go to chunk 0, one full chunk
                // takes 1024, and the last 52 go to chunk 2.
                int i2 = 1;
                int i3 = this.chunkSize - (this.count & this.chunkMask);
                System.arraycopy(jArr, 0, jArr2, this.count & this.chunkMask, i3);
                for (int length = (jArr.length - i3) >> this.chunkShift; length > 0; length--) {
                    long[] jArr3 = (long[]) this.chunks.items[i + i2];
                    System.arraycopy(jArr, i3, jArr3, 0, this.chunkSize);
                    i3 += this.chunkSize;
                    i2++;
                }
                System.arraycopy(jArr, i3, (long[]) this.chunks.items[i + i2], 0, (jArr.length - i3) & this.chunkMask);
            }
            this.count += jArr.length;
            return;
        }
        // Fill the remaining allocated chunks, then allocate as many new chunks as needed
        int length2 = (((this.count + jArr.length) >> this.chunkShift) + (((this.count + jArr.length) & this.chunkMask) > 0 ? 1 : 0)) - (this.allocated >> this.chunkShift);
        int filled = 0;
        while (this.count + filled < this.allocated) {
            int pos = this.count + filled;
            int n = Math.min(this.chunkSize - (pos & this.chunkMask), this.allocated - pos);
            System.arraycopy(jArr, filled, (long[]) this.chunks.items[pos >> this.chunkShift], pos & this.chunkMask, n);
            filled += n;
        }
        for (int i6 = 0; i6 < length2; i6++) {
            long[] jArr4 = new long[this.chunkSize];
            if (i6 < length2 - 1) {
                // Source offsets skip the allocated - count values the fill loop already placed.
                // The last new chunk takes only the tail.
                System.arraycopy(jArr, (this.chunkSize * i6) + this.allocated - this.count, jArr4, 0, this.chunkSize);
            } else {
                System.arraycopy(jArr, (this.chunkSize * i6) + this.allocated - this.count, jArr4, 0, ((this.count + jArr.length) - (this.chunkSize * i6)) - this.allocated);
            }
            this.chunks.add(jArr4);
        }
        this.count += jArr.length;
        // allocated is updated last because the copies above use its old value.
        this.allocated += this.chunkSize * length2;
    }
}
