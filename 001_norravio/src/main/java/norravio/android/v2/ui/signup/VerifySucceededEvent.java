/*
 * EventBus event for a successful verification, carrying the token and the key, which is stored as
 * code.
 */
package norravio.android.v2.ui.signup;

public class VerifySucceededEvent {
    public final String token;
    public final String code;
    
    public VerifySucceededEvent(String token, String code) {
        this.token = token;
        this.code = code;
    }
}
