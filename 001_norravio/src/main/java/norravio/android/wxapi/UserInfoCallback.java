/*
 * Reports the outcome of a step: a ShareTaskResult on success, or the Exception that stopped it.
 */
package norravio.android.wxapi;

public interface UserInfoCallback {
    void onSuccess(ShareTaskResult result);
    void onError(Exception e);
}
