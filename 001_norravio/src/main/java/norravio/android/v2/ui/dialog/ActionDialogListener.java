/*
 * Callback pair that CancelClickListener and ConfirmClickListener invoke from the dialog's
 * buttons.
 */
package norravio.android.v2.ui.dialog;

public interface ActionDialogListener {
    void onConfirm();
    void onCancel();
}
