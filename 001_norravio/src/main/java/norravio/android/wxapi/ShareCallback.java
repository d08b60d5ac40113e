/*
 * Receives a share outcome: page info on success, otherwise the exception.
 */
package norravio.android.wxapi;

public interface ShareCallback {
    void onSuccess(WebPageInfo info);
    void onError(Exception e);
}
