/*
 * Receives the outcome of a user-info load, either the built token or the exception that stopped
 * it.
 */
package norravio.android.wxapi;

public interface ResultCallback {
    void onResult(WxAuthToken result);

    void onError(Exception e);
}
