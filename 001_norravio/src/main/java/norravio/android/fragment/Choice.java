/*
 * Holds one int value set at construction; only code in this package can create instances.
 */
package norravio.android.fragment;

public class Choice {

    public static final int DEFAULT_VALUE = 1;

    private int value;

    Choice(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
