package norravio.android.fragment.dialog;

/** Told which dialog (by request code and tag) the user confirmed. */
public interface DialogResultListener {
    void onDialogAction(int requestCode, String tag);
}
