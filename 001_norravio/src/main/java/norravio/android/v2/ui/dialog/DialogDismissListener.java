/*
 * Callback with a single no-argument method, called when a dialog is dismissed.
 */
package norravio.android.v2.ui.dialog;

public interface DialogDismissListener {
    void onDismiss();
}
