/*
 * A hash set of ints that spreads values over 2^sizeExponent buckets by their low bits (value &
 * mask) and scans each bucket linearly for duplicates. add and contains both raise maxBucketIndex,
 * so clear only walks buckets up to the highest index touched. clear empties buckets in place by
 * zeroing their counts, which keeps their storage for reuse. sizeBits picks an exponent from an
 * expected element count.
 */
package com.tencent.tbs.license.reader;

class IntHashSet {
    protected int           sizeExponent;
    protected IntBucket[]   buckets;

    /**
     * Both constructors overwrite mask, invMask and size, so these initial values never survive
     * construction; bucketCapacity keeps its 4.
     */
    private int             mask         = (0x1 << 11) - 1;
    private int             invMask      = ~mask & ~0;
    private int             maxBucketIndex;
    private int             bucketCapacity = 4;
    private int             size         = (0x1 << 11);

    /**
     * Exponent 0 gives a single bucket, so every value lands in bucket 0 and each lookup scans the
     * whole set.
     */
    public IntHashSet(){
        this.sizeExponent = 0;
        this.size = 0x1 << sizeExponent;
        this.mask = size - 1;
        this.invMask = ~mask & ~0;
        this.buckets = new IntBucket[size];
    }
 
    /**
     * For example, exponent 6 gives size 64 and mask 0x3F, so 70 goes to bucket 6. An exponent of
     * 31 makes size negative, and the array allocation throws.
     */
    public IntHashSet(int sizeExponent){
        this.sizeExponent = sizeExponent;
        this.size = 0x1 << sizeExponent;
        this.mask = size - 1;
        this.invMask = ~mask & ~0;
        this.buckets = new IntBucket[size];
    }

    /**
     * Buckets stay allocated with count 0, so later adds reuse them; visiting indexes up to
     * maxBucketIndex reaches every bucket add could have created.
     */
    public final void clear() {
        for ( int i=0; i<=maxBucketIndex; ++i ) {
            if ( buckets[i] != null ) {
                buckets[i].count = 0;
            }
        }
    }

    // Returns true when the value is not yet in the set.
    public boolean contains ( int index ){
        // Masking keeps the bucket index non-negative even for negative values: -1 & 0x3F is 63.
        int i = index & mask;
        if ( i > maxBucketIndex )
            maxBucketIndex = i;
        if (buckets[i] == null)
            return true;

        int count=buckets[i].count;
        for ( int idx=0; idx<count; ++idx ) {
            if ( index==buckets[i].get(idx) )
                return false;
        }

        return true;
    }

    /**
     * A duplicate returns false and leaves the bucket unchanged; otherwise the value is appended,
     * and the bucket is created with room for bucketCapacity values on first use.
     */
    public boolean add ( int index ){
        int i = index & mask;
        if ( i > maxBucketIndex )
            maxBucketIndex = i;

        if ( buckets[i]==null ) {
            buckets[i] = new IntBucket(bucketCapacity);
            buckets[i].add(index);
            return true;
        } else {
            int count=buckets[i].count;
            for ( int idx=0; idx<count; ++idx ) {
                if ( index==buckets[i].get(idx) )
                    return false;
            }
            buckets[i].add(index);
            return true;
        }
    }

    /**
     * Gives roughly one bucket per 32 to 64 expected elements up to 8388608 and takes wider steps
     * after that, capped at 22. For example, 1000 gives 5 (32 buckets), and any count below 256
     * gives 3.
     */
    public static int sizeBits(int numElements){
        if (numElements< 256){
            return 3;
        }else if(numElements<512){
            return 4;
        }else if(numElements<1024){
            return 5;
        }else if(numElements<2048){
            return 6;
        }else if(numElements<4096){
            return 7;
        }else if(numElements<8192){
            return 8;
        }else if(numElements<16384){
            return 9;
        }else if(numElements<32768){
            return 10;
        }else if(numElements<65536){
            return 11;
        }else if(numElements<131072){
            return 12;
        }else if(numElements<262144){
            return 13;
        }else if(numElements<524288){
            return 14;
        }else if(numElements<1048576){
            return 15;
        }else if(numElements<2097152){
            return 16;
        }else if(numElements<4194304){
            return 17;
        }else if(numElements<8388608){
            return 18;
        }else if(numElements<33554432){
            return 19;
        }else if(numElements<134217728){
            return 20;
        }else if(numElements<536870912){
            return 21;
        }
        return 22;
    }

    public static void main(String argv[]){

        // Exponent 6 gives 64 buckets; the second loop adds the same 667 values again to exercise
        // the duplicate path.
        IntHashSet set = new IntHashSet (6);

        for ( int i=0; i<667; ++i) {
            boolean b = set.add(i);
            System.out.println(i+" "+b);
        }
        for ( int i=0; i<667; ++i) {
            boolean b = set.add(i);
            System.out.println(i+" "+b);
        }
    }
    
}
