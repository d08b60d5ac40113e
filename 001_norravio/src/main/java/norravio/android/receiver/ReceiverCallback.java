/*
 * Shared hooks the receiver callback interfaces extend: session expiry, connection and internal
 * errors, and user messages.
 */
package norravio.android.receiver;

public interface ReceiverCallback {
    public void onSessionExpired();

    public void onConnectionError();

    public void showFormattedMessage(int formatId, String arg1, String arg2);

    void showMessage(String message);

    void onInternalError();
}
