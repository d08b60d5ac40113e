/*
 * Three callbacks that mark an operation's start, finish and cancellation.
 */
package norravio.android.delegate;

public interface OperationListener {
    void onStart();

    void onFinish();

    void onCancel();
}
