/*
 * Receives the outcome of an action: confirmed, cancelled or dismissed.
 */
package norravio.android.fragment;

public interface ActionCallback {
   void onConfirm();

   void onCancel();

   void onDismiss();
}
