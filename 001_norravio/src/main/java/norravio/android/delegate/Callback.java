/*
 * Declares three hooks an implementer receives: start, finish and error.
 */
package norravio.android.delegate;

public interface Callback {
    void onStart();

    void onFinish();

    void onError();
}
