/*
 * Immutable carrier of an accepted passcode, posted on EventBus by the passcode views; only this
 * package can construct one.
 */
package norravio.android.v2.ui.login.passcode;

public class PasscodeEvent {
    private final String passcode;

    PasscodeEvent(String passcode) {
        this.passcode = passcode;
    }

    public String getPasscode() {
        return this.passcode;
    }
}
