package norravio.android.fragment;

/**
 * Told that the positive button of a confirmation dialog was pressed, with the request code and
 * the argument the dialog was created with.
 */
public interface ConfirmListener2 {
    void onConfirm(int requestCode, String tag);
}
