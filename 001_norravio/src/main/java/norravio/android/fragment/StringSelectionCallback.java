package norravio.android.fragment;

/**
 * Told the string a dialog produced, with the request code the dialog was created with.
 */
public interface StringSelectionCallback {
    void onStringResult(int requestCode, String data);
}
