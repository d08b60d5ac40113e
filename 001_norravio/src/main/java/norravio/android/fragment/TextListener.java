/*
 * Receives a text string together with an int start position.
 */
package norravio.android.fragment;

public interface TextListener {
    void onText(int start, String text);
}
