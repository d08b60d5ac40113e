/*
 * Callback for a text-entry confirmation: onConfirm receives the entered text, and onCancel
 * receives nothing.
 */
package norravio.android.fragment;

public interface ConfirmListener {
    void onConfirm(String enteredText);

    void onCancel();
}
