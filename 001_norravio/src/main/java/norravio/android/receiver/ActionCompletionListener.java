/*
 * Callback contract with a single notice, fired once an action finishes.
 */
package norravio.android.receiver;

public interface ActionCompletionListener extends NorravioCallback {
    void onCompleted();
}
