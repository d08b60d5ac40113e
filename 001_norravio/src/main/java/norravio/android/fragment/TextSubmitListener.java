/*
 * Callback that receives a submitted text string.
 */
package norravio.android.fragment;

public interface TextSubmitListener {
    void onSubmit(String text);
}
