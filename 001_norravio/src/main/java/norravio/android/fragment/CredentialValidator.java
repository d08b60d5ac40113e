/*
 * Callback that checks an entered name and password, or learns that entry was cancelled.
 */
package norravio.android.fragment;

public interface CredentialValidator {

  boolean validate(String str, String password);

  void onCancel();
}
