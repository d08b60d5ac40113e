/*
 * Mutable holder for one int that can be read and replaced after construction, with no range
 * checks.
 */
package norravio.android.wxapi;

public class IntHolder {
    private int value;

    public IntHolder(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
