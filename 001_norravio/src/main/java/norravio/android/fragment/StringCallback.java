/*
 * Callback with a single method that receives one string result.
 */
package norravio.android.fragment;

public interface StringCallback {
    void onResult(String value);
}
