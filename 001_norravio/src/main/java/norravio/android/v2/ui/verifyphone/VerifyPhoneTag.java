/*
 * Empty marker interface that declares nothing for implementers to provide.
 */
package norravio.android.v2.ui.verifyphone;

public interface VerifyPhoneTag {}
