/*
 * Value key made of up to four ints. Only the first value decides equality and hashing.
 */
package norravio.android;

import java.util.Objects;

class IntKey {
    final int first;
    final int second;
    final int third;
    final int fourth;

    /**
     * The fourth value defaults to -1. So IntKey(1, 2, 3) and IntKey(1, 5, 6) are equal and land
     * in the same hash bucket.
     */
    IntKey(int first, int second, int third) {
        this(first, second, third, -1);
    }

    private IntKey(int first, int second, int third, int fourth) {
        this.first = first;
        this.second = second;
        this.third = third;
        this.fourth = fourth;
    }

    // equality and hash depend on the first value only
    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        IntKey key = (IntKey) obj;
        return this.first == key.first;
    }

    @Override
    public int hashCode() {
        return Objects.hash(new Object[]{Integer.valueOf(this.first)});
    }
}
