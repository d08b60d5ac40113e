/*
 * Adds a reset hook to the shared receiver callbacks; SimpleReceiverHandler implements it.
 */
package norravio.android.receiver;

public interface ConnectionCallback extends ReceiverCallback {
    public void onReset();
}
