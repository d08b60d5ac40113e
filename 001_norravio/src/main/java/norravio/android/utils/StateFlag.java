/*
 * Holds an immutable int state and reports on only when it equals STATE_ON (1), so 0 and every
 * other value count as off.
 */
package norravio.android.utils;

public class StateFlag {
    public static final int STATE_OFF = 0;
    public static final int STATE_ON = 1;

    private final int value;

    public StateFlag(int value) {
        this.value = value;
    }
    public boolean isOn() {
        return this.value == STATE_ON;
    }
}
