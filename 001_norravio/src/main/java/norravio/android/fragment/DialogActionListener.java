/*
 * Callback with separate confirm and cancel outcomes for a dialog.
 */
package norravio.android.fragment;

public interface DialogActionListener {

    void onConfirm();

    void onCancel();
}
