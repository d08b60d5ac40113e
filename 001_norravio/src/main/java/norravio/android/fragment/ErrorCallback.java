/*
 * Callback contract that reports either plain completion or an error message string.
 */
package norravio.android.fragment;

public interface ErrorCallback {
    void onComplete();

    void onError(String str);
}
