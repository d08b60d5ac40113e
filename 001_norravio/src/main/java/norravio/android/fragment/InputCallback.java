/*
 * Single-method callback that hands back one string of input.
 */
package norravio.android.fragment;

public interface InputCallback {
    void onInput(String str);
}
