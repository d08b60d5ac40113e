/*
 * Callback contract for a dialog's two buttons, positive and negative.
 */
package norravio.android.v2.ui.dialog;

public interface DialogActions {
    void onPositiveClick();

    void onNegativeClick();
}
