/*
 * Empty marker posted on the event bus after an SSO login succeeds.
 */
package norravio.android.v2.ui.login.sso;

public class SsoAuthSuccessEvent {
}
