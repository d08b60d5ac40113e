/*
 * Status callback contract with one extra notice for a missing sandbox.
 */
package norravio.android.receiver;

public interface FileListener extends StatusCallback {
  void onSandboxNotFound();
}
